package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request for a group's current notice (announcement).
 */
public class GroupNoticeApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getNotice";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupNoticeApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
