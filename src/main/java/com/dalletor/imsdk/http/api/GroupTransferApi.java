package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request that hands the group's owner role to another member.
 */
public class GroupTransferApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;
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
