/*
 * Builds the call that recommends users to one friend. friendUid is the user who receives the
 * recommendations, and list holds one Request per recommended user, so the body nests objects
 * instead of a plain list of strings.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/** Request that recommends some users, each a {@link Request}, as friends to one user. */
public class RecommendFriendApi implements IRequestApi, IRequestType {

    private String friendUid;
    /**
     * Each entry wraps a single uid, so a caller maps its uids to new Request objects before
     * calling setList.
     */
    private List<Request> list;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/friend/recommend";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public RecommendFriendApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    public RecommendFriendApi setList(List<Request> list) {
        this.list = list;
        return this;
    }

    /** One recommended user. */
    public static class Request {
        /**
         * Set only through the constructor; the getter exposes it, but nothing can change it
         * afterwards.
         */
        private String userUid;

        public Request(String userUid) {
            this.userUid = userUid;
        }

        public String getUserUid() {
            return userUid;
        }
    }
}
