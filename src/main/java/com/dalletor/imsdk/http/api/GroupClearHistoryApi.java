package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request that clears a group's history up to now, for every member (status true) or for the signed-in user only.
 */
public class GroupClearHistoryApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;
    private boolean status;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/clearHistory";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupClearHistoryApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupClearHistoryApi setStatus(boolean status) {
        this.status = status;
        return this;
    }
}
