/*
 * Builds the call that asks for every member of one group; setGroupId is the only input and
 * returns this so it can be chained straight into the request.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for all members of a group.
 */
public class GroupMembersApi implements IRequestApi, IRequestType {

    /**
     * This is the JSON body's only key, and it stays null if setGroupId is never called.
     */
    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getMembers";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupMembersApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
}
