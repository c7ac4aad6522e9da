/*
 * Builds the call for one user's profile: setFriendUid names the user, and the nested UserInfo
 * holds the answer. UserInfo has only getters, so its fields are filled when the response is
 * parsed and cannot be changed by callers afterwards.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * Request for the basic information of one user (name, nickname, avatar), answered as
 * {@link UserInfo}.
 */
public class UserInfoGetApi implements IRequestApi, IRequestType {

    /**
     * The uid of the user asked about; it is sent as given, and it stays null if setFriendUid is
     * not called.
     */
    private String friendUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/getUserInfo";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UserInfoGetApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    /** The basic information of a user. */
    public static class UserInfo implements Serializable {
        /**
         * None of the four fields has a setter or constructor, so a field the response omits stays
         * null.
         */
        private String userUid;
        private String userName;
        private String nickname;
        private String avatar;

        public String getUserUid() {
            return userUid;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
