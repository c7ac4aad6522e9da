/*
 * Builds the call that edits a group's name or avatar; each setter stores one value and returns
 * this, so a caller sets only what should change and leaves the rest null.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that changes a group's name or avatar; a field left null stays as it is.
 */
public class GroupUpdateApi implements IRequestApi, IRequestType {

    private String groupId;
    private String groupName;
    /**
     * Holds whatever the caller passes for the avatar; the rule that null means unchanged applies
     * here just as it does to groupName.
     */
    private String groupAvatar;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/update";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupUpdateApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupUpdateApi setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public GroupUpdateApi setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
        return this;
    }
}
