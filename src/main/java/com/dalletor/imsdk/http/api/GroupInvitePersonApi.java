package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request by which a member (userUid, the signed-in user) adds the listed users to a group; the answer
 * is the group's id.
 */
public class GroupInvitePersonApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * The inviting member, which is the signed-in user, not one of the users being added.
     */
    private String userUid;
    private List<Request> memberList;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/invitePerson";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupInvitePersonApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupInvitePersonApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GroupInvitePersonApi setMemberList(List<Request> memberList) {
        this.memberList = memberList;
        return this;
    }

    /**
     * One user to add, with the nickname the group shows for them.
     */
    public static class Request {
        /**
         * Same shape as GroupCreateApi.Request, but a separate class; lists of one cannot be
         * passed as the other.
         */
        private final String userUid;
        private final String userNickname;

        public Request(String userUid, String userNickname) {
            this.userUid = userUid;
            this.userNickname = userNickname;
        }
    }
}
