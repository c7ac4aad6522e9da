/*
 * Builds the call that flips a single group switch: type picks the switch and status its new
 * state, so changing several switches takes one request each.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that turns one of a group's settings switches on or off; type names the switch.
 */
public class GroupSwitchApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * Passed as a free string with no check here; GroupSettingApi's Result names its switches
     * after these types, for example forward or joinConfirm.
     */
    private String type;
    /**
     * Defaults to false, so leaving it unset turns the switch off.
     */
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
