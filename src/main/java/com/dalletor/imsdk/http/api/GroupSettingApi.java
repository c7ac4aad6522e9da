package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request for a group's settings as the signed-in user sees them: its switches, who is muted, and the
 * user's own remark of the group.
 */
public class GroupSettingApi implements IRequestApi, IRequestType {

    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getSetting";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupSettingApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * The switches, named as GroupSwitchApi's types: forwarding messages out of the group, history
     * visible to new members, the group found by search, member protection (private chat; plain members
     * cannot reach each other), members may invite, joining needs an admin's confirmation, and the whole
     * group muted (prohibit); then the members muted one by one and the user's remark.
     */
    public static class Result {
        /**
         * Each boolean is filled from the response key of the same name. A key missing from the
         * response leaves its field false, so absent reads as off.
         */
        private boolean forward;
        private boolean history;
        private boolean search;
        private boolean privateChat;
        private boolean invite;
        private boolean joinConfirm;
        private boolean prohibit;
        /**
         * This stays null when the response leaves it out, and so does remark. Check for null
         * before iterating.
         */
        private List<String> prohibitMembers;
        /**
         * This is the user's own remark of the group, which GroupUserSettingApi changes.
         */
        private String remark;

        public boolean isForward() {
            return forward;
        }

        public boolean isHistory() {
            return history;
        }

        public boolean isSearch() {
            return search;
        }

        public boolean isPrivateChat() {
            return privateChat;
        }

        public boolean isInvite() {
            return invite;
        }

        public boolean isJoinConfirm() {
            return joinConfirm;
        }

        public boolean isProhibit() {
            return prohibit;
        }

        public List<String> getProhibitMembers() {
            return prohibitMembers;
        }

        public String getRemark() {
            return remark;
        }
    }
}
