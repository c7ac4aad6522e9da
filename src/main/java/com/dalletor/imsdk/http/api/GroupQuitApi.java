package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request by which the signed-in user leaves a group.
 */
public class GroupQuitApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/quit";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupQuitApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
