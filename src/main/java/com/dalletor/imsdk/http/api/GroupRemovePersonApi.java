/*
 * Builds the call that removes members: the group and the list of user uids go out together in one
 * JSON body, so several members leave in a single request.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request that removes members from a group.
 */
public class GroupRemovePersonApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * Stored as the caller's list reference, not a copy, so changing that list before the request
     * is serialized changes what is sent.
     */
    private List<String> userUidList;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/removePerson";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupRemovePersonApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupRemovePersonApi setUserUidList(List<String> userUidList) {
        this.userUidList = userUidList;
        return this;
    }
}
