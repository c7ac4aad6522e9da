package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request that changes a group's name or avatar; a field left null stays as it is.
 */
public class GroupUpdateApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;
    private String groupName;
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
