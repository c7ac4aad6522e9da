/*
 * Request removing the given members' messages from one group, posted as a JSON body with groupId
 * and userUidList. The list is stored by reference, so changes the caller makes to it before the
 * request is serialized are sent as well.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request removing every message of the given members from a group (owner and admins only).
 */
public class GroupClearMemberMessagesApi implements IRequestApi, IRequestType {
    private String groupId;
    private List<String> userUidList;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/clearMemberMessages";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupClearMemberMessagesApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupClearMemberMessagesApi setUserUidList(List<String> userUidList) {
        this.userUidList = userUidList;
        return this;
    }
}
