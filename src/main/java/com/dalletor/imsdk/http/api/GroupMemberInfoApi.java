/*
 * Request for one member of one group: groupId names the group and memberUid the member. Both are
 * set with chained setters and carried in a JSON body to the getMemberInfo path.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for one member of a group.
 */
public class GroupMemberInfoApi implements IRequestApi, IRequestType {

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
