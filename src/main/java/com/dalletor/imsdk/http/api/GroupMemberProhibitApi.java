/*
 * Describes one call that mutes or unmutes a list of members. The caller chains the setters, and
 * the request library posts the three fields as a JSON body to the path getApi returns. Nothing
 * here checks the values, so the body is built from whatever the setters stored.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request that mutes (status true) or unmutes members of a group.
 */
public class GroupMemberProhibitApi implements IRequestApi, IRequestType {

    /**
     * Field names serve as the body's JSON keys, so renaming one changes what the server receives.
     */
    private String groupId;
    private List<String> userUidList;
    /**
     * Defaults to false, so a request built without setStatus unmutes.
     */
    private boolean status;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/setMemberProhibit";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupMemberProhibitApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupMemberProhibitApi setUserUidList(List<String> userUidList) {
        this.userUidList = userUidList;
        return this;
    }

    public GroupMemberProhibitApi setStatus(boolean status) {
        this.status = status;
        return this;
    }
}
