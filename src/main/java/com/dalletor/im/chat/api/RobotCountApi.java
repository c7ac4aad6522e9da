/*
 * Builds a form-encoded request to /biz/robots/count for one group id. It uses FORM rather than
 * JSON, so groupId is sent as a form field.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class RobotCountApi implements IRequestApi, IRequestType {

    private String groupId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/robots/count";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    public RobotCountApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }


}
