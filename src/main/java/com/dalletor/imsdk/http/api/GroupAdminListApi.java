package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request for a group's admins (members of role 1).
 */
public class GroupAdminListApi implements ApiPathProvider, BodyTypeProvider {
    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getAdminList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupAdminListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
