/*
 * Holds one group's settings and the signed-in user's place in it as plain getters and setters,
 * with a nested notice object. The member list is carried in memory only. It is transient, so Java
 * serialization skips it, and any code that needs the members must set the list after loading.
 * isActiveEnabled can be read through two getters that return the same field.
 */
package com.dalletor.imsdk.db.greendao;

import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/**
 * A group as the user sees it: name, avatar, member count, the user's role (0 member, 1 owner,
 * 2 admin), the notice, the history cut-off time, and its switches. Row of table GROUP_ENTITY;
 * the member list is not stored with it.
 */
public class GroupEntity {

    private String groupId;
    private String groupName;
    private String groupAvatar;
    private int memberCount;
    /**
     * Defaults to 0 until set, which is the plain-member value.
     */
    private int userGroupRole;
    /**
     * Null until a notice is set, so readers of getGroupNotice have to handle null.
     */
    private GroupNoticeDTO groupNotice;
    private long canMsgTime;
    /**
     * Its setter is setIsActiveEnabled, and both isActiveEnabled and getIsActiveEnabled return
     * this same value.
     */
    private boolean isActiveEnabled;
    /**
     * The getter isGroupInformStatus and the setter setIsGroupInformStatus keep the Is from the
     * field name.
     */
    private boolean isGroupInformStatus;
    private boolean messageInform;
    private boolean privateChat;
    private boolean netCall;
    private long localSendTime;
    /**
     * transient keeps this list out of Java serialization; after deserializing it is null until
     * setGroupMemberList runs.
     */
    private transient List<GroupMember> groupMemberList;

    /** The group's current notice. */
    public static class GroupNoticeDTO {
        private String noticeId;
        private String content;

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /** 1 once the signed-in member has read the notice. */
        private int readStatus;

        /**
         * Returns 0 on a new notice object until setReadStatus stores a value.
         */
        public int getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }
    }

    /**
     * Reads the same field as getIsActiveEnabled, so the two getters can never disagree.
     */
    public boolean isActiveEnabled() {
        return isActiveEnabled;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getUserGroupRole() {
        return userGroupRole;
    }

    public void setUserGroupRole(int userGroupRole) {
        this.userGroupRole = userGroupRole;
    }

    public GroupNoticeDTO getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(GroupNoticeDTO groupNotice) {
        // Stores the object reference itself, so later edits to the same GroupNoticeDTO, such as
        // its readStatus, show through getGroupNotice.
        this.groupNotice = groupNotice;
    }

    public long getCanMsgTime() {
        return canMsgTime;
    }

    public void setCanMsgTime(long canMsgTime) {
        this.canMsgTime = canMsgTime;
    }

    public boolean getIsActiveEnabled() {
        return isActiveEnabled;
    }

    public void setIsActiveEnabled(boolean isActiveEnabled) {
        this.isActiveEnabled = isActiveEnabled;
    }

    public boolean isGroupInformStatus() {
        return isGroupInformStatus;
    }

    public void setIsGroupInformStatus(boolean isGroupInformStatus) {
        this.isGroupInformStatus = isGroupInformStatus;
    }

    public boolean isMessageInform() {
        return messageInform;
    }

    public void setMessageInform(boolean messageInform) {
        this.messageInform = messageInform;
    }

    public boolean isPrivateChat() {
        return privateChat;
    }

    public void setPrivateChat(boolean privateChat) {
        this.privateChat = privateChat;
    }

    public boolean isNetCall() {
        return netCall;
    }

    public void setNetCall(boolean netCall) {
        this.netCall = netCall;
    }

    public long getLocalSendTime() {
        return localSendTime;
    }

    public void setLocalSendTime(long localSendTime) {
        this.localSendTime = localSendTime;
    }

    public List<GroupMember> getGroupMemberList() {
        return groupMemberList;
    }

    public void setGroupMemberList(List<GroupMember> groupMemberList) {
        // Stores the caller's list reference, so later changes to that list show through
        // getGroupMemberList.
        this.groupMemberList = groupMemberList;
    }
}
