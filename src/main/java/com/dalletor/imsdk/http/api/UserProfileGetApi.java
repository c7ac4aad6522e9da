package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * Request for the profile of one user as the signed-in user sees it, answered as {@link Profile}.
 */
public class UserProfileGetApi implements IRequestApi, IRequestType {

    /**
     * The field names are the keys of the JSON body, so renaming one changes what the server
     * receives.
     */
    private String friendUid;
    /** Whether the answer tells when the user was last online. */
    private boolean withOnlineTime;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/getUserProfile";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UserProfileGetApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    /**
     * The field defaults to false, so without this call lastOnlineTime is not asked for.
     */
    public UserProfileGetApi setWithOnlineTime(boolean withOnlineTime) {
        this.withOnlineTime = withOnlineTime;
        return this;
    }

    /**
     * A user's profile: the basic information, signature and role, when the user was last online
     * (when asked for), and the action with which the signed-in user closed the private chat (0 while it is open).
     */
    public static class Profile implements Serializable {
        private String userUid;
        private String userName;
        private String nickname;
        private String avatar;
        private String signature;
        private String roleName;
        /**
         * Text, as in UserOnlineStatusApi.Status, so parse it before comparing times.
         */
        private String lastOnlineTime;
        /**
         * A primitive, so an answer that leaves this out reads as 0, the same as an open chat.
         */
        private int privateChatAction;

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

        public String getSignature() {
            return signature;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getLastOnlineTime() {
            return lastOnlineTime;
        }

        public int getPrivateChatAction() {
            return privateChatAction;
        }
    }
}
