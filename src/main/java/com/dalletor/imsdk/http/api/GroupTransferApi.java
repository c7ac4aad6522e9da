/*
 * Builds the call that makes another member the group's owner; the group and the new owner's uid
 * make up the whole JSON body.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that hands the group's owner role to another member.
 */
public class GroupTransferApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * The uid of the member taking over; nothing here checks that this user belongs to the group.
     */
    private String memberUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/transferOwner";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupTransferApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupTransferApi setMemberUid(String memberUid) {
        this.memberUid = memberUid;
        return this;
    }
}
