/*
 * Builds the call that grants or takes back admin rights for several members at once; the one
 * status flag applies to every uid in the list, so granting and revoking need separate requests.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request that makes members admins (status true) or plain members again (false).
 */
public class GroupSetAdminApi implements IRequestApi, IRequestType {

    private String groupId;
    private List<String> userUidList;
    /**
     * Stays at its default false unless setStatus is called, which makes an unset request a
     * revoke.
     */
    private boolean status;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/setAdmin";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupSetAdminApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupSetAdminApi setUserUidList(List<String> userUidList) {
        this.userUidList = userUidList;
        return this;
    }

    public GroupSetAdminApi setStatus(boolean status) {
        this.status = status;
        return this;
    }
}
