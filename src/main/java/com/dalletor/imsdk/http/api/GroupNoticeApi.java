/*
 * Builds the call for a group's notice: the caller sets groupId, and the library posts it as JSON
 * to the path from getApi.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for a group's current notice (announcement).
 */
public class GroupNoticeApi implements IRequestApi, IRequestType {

    /**
     * The one value the body carries; its setter returns this for chaining.
     */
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
