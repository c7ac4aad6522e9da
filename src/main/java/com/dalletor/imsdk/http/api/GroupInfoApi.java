package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request for a group's details as the signed-in member sees them.
 */
public class GroupInfoApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getInfo";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupInfoApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
