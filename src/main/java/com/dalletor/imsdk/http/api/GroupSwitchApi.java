package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/**
 * Request that turns one of a group's settings switches on or off; type names the switch.
 */
public class GroupSwitchApi implements ApiPathProvider, BodyTypeProvider {

    private String groupId;
    private String type;
    private boolean status;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/updateSetting";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupSwitchApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupSwitchApi setType(String type) {
        this.type = type;
        return this;
    }

    public GroupSwitchApi setStatus(boolean status) {
        this.status = status;
        return this;
    }
}
