package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request that creates a group with the signed-in user as its owner and the listed users as members;
 * the answer is the new group's id.
 */
public class GroupCreateApi implements IRequestApi, IRequestType {

    private String groupName;
    /**
     * The owner is the signed-in user and is not listed here.
     */
    private List<Request> memberList;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/create";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupCreateApi setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public GroupCreateApi setMemberList(List<Request> memberList) {
        this.memberList = memberList;
        return this;
    }

    /**
     * One user to add, with the nickname the group shows for them.
     */
    public static class Request {
        /**
         * Final and without getters; these fields are read only when the request is turned into
         * JSON as userUid and userNickname.
         */
        private final String userUid;
        private final String userNickname;

        public Request(String userUid, String userNickname) {
            this.userUid = userUid;
            this.userNickname = userNickname;
        }
    }
}
