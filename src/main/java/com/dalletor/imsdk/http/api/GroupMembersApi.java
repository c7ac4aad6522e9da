package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request for all members of a group.
 */
public class GroupMembersApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getMembers";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupMembersApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
