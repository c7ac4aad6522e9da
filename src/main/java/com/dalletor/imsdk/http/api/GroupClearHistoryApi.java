package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that clears a group's history up to now, for every member (status true) or for the signed-in user only.
 */
public class GroupClearHistoryApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * Primitive, so a request that never calls setStatus carries false and clears the history for
     * the signed-in user only.
     */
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
