/*
 * Request listing one group's admins, posted as a JSON body holding only groupId to the
 * getAdminList path. The setter returns the request itself so it can be chained.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for a group's admins (members of role 1).
 */
public class GroupAdminListApi implements IRequestApi, IRequestType {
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
