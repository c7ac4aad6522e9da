/*
 * Holds one known user's data through getters and setters, plus two derived reads. One is a
 * display name that falls back from nickname to user name; the other is a disabled flag taken from
 * status. ContactDaoManager saves and queries these rows by ownerUid and userUid, and its friend
 * query also requires the friend column to be set.
 */
package com.dalletor.imsdk.contact.model;

import android.text.TextUtils;

/**
 * A user as the user {@code ownerUid} knows them: names, avatar, remark, role, status (1 disabled),
 * the history cut-off time and whether they are a friend. Row of table CONTACT_ENTITY; also the
 * data of the friend detail answer.
 */
public class ContactEntity {

    /**
     * Together with userUid, this is what ContactDaoManager's queries match on, so the same
     * userUid can appear under different owners.
     */
    private String ownerUid;
    private String userUid;
    private String userName;
    private String nickName;
    private String avatar;
    private String remarks;
    private String roleName;
    private String roleNameEn;
    private String headWearUrl;
    /**
     * Defaults to 0, which isStatusDisabled reads as not disabled.
     */
    private int status;
    private long canMsgTime;
    /**
     * Only rows with this set come back from ContactDaoManager.getFriend; getFriendInfo ignores
     * it.
     */
    private boolean friend;

    /** The nickname, or the user name when there is none. */
    public String getNickNameOrUserName() {
        // TextUtils.isEmpty treats null and "" alike, e.g. nickName "" with userName "lee" gives
        // "lee". When both are empty, the userName value itself is returned, which may be null.
        return TextUtils.isEmpty(nickName) ? userName : nickName;
    }

    public boolean isStatusDisabled() {
        // Only the value 1 counts; every other status, including the default 0, reads as not
        // disabled.
        return status == 1;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCanMsgTime() {
        return canMsgTime;
    }

    public void setCanMsgTime(long canMsgTime) {
        this.canMsgTime = canMsgTime;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
