package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request for one member of a group.
 */
public class GroupMemberInfoApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;
    private String memberUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/getMemberInfo";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupMemberInfoApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupMemberInfoApi setMemberUid(String memberUid) {
        this.memberUid = memberUid;
        return this;
    }
}
