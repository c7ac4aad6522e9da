package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that changes the signed-in user's own values in a group: the remark of the group or the
 * nickname in it; a field left null stays as it is.
 */
public class GroupUserSettingApi implements IRequestApi, IRequestType {

    /**
     * No user is sent, so the values change only for the signed-in user.
     */
    private String groupId;
    /**
     * Null fields stay as they are, so the remark and the group nickname can be changed separately
     * or together in one request.
     */
    private String remark;
    private String nicknameInGroup;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/updateUserSetting";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupUserSettingApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupUserSettingApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public GroupUserSettingApi setNicknameInGroup(String nicknameInGroup) {
        this.nicknameInGroup = nicknameInGroup;
        return this;
    }
}
