/*
 * Builds the call by which the signed-in user leaves a group; only the group is sent, since the
 * leaving user is not a field of the request.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request by which the signed-in user leaves a group.
 */
public class GroupQuitApi implements IRequestApi, IRequestType {

    /**
     * Set through the chained setter; without it the body carries a null groupId.
     */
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
