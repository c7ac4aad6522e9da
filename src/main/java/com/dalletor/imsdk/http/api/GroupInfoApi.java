/*
 * Request for one group's details as the signed-in member sees them, sent as a JSON body with only
 * groupId. The setter returns the request itself so it can be chained.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for a group's details as the signed-in member sees them.
 */
public class GroupInfoApi implements IRequestApi, IRequestType {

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
