/*
 * Holds one group member's profile, role and scores as plain fields with getters and setters; the
 * only derived value is the display name from getRealSendName, which picks the first non-empty of
 * three name fields.
 */
package com.dalletor.imsdk.netty.model;

import android.text.TextUtils;

/**
 * One member of a group as the member table of {@code GroupMemberDao} keeps it. role: 1 owner,
 * 2 admin, 3 hidden (never listed in pickers), 0 member; status 0 active, 1 left.
 */
public class GroupMember {

    private String userUid;
    /**
     * Kept alongside the nicknames but not read by getRealSendName.
     */
    private String userName;
    private String userNickname;
    private String userAvatar;
    private String remarks;
    /**
     * The member's own nickname within the group; getRealSendName prefers it to userNickname but
     * not to remarks.
     */
    private String nicknameInGroup;
    private int role;
    private int status;
    private int disableStatus;
    private int activityScore;
    private int dailyScore;
    private String roleName;
    private String roleNameEn;
    private String headWearUrl;
    private int roleId;

    /** The name shown for the member: the remark, else the group nickname, else the nickname. */
    public String getRealSendName() {
        // TextUtils.isEmpty counts null and empty alike, so a remark of "" falls through; e.g.
        // remarks "", nicknameInGroup "g1", userNickname "n1" gives "g1".
        if (!TextUtils.isEmpty(remarks)) {
            return remarks;
        }
        // With both remarks and nicknameInGroup empty, userNickname is returned as is, even when
        // null or empty; userName is never used as a fallback.
        return TextUtils.isEmpty(nicknameInGroup) ? userNickname : nicknameInGroup;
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

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNicknameInGroup() {
        return nicknameInGroup;
    }

    public void setNicknameInGroup(String nicknameInGroup) {
        this.nicknameInGroup = nicknameInGroup;
    }

    public int getRole() {
        return role;
    }

    /**
     * No check on the value: any int is stored, so the role codes in the class comment hold only
     * if callers keep to them.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stored as given, like role, with no check against the status codes in the class comment.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getDisableStatus() {
        return disableStatus;
    }

    public void setDisableStatus(int disableStatus) {
        this.disableStatus = disableStatus;
    }

    public int getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(int activityScore) {
        this.activityScore = activityScore;
    }

    public int getDailyScore() {
        return dailyScore;
    }

    public void setDailyScore(int dailyScore) {
        this.dailyScore = dailyScore;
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

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
