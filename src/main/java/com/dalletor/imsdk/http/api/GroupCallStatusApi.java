package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for the call running in a group, as a BizCallEvent (bizMode) or a GroupCallNotifyEvent; null when none.
 */
public class GroupCallStatusApi implements IRequestApi, IRequestType {
    private String groupId;
    /**
     * Boxed so it can stay null when not set; true asks for the BizCallEvent form of the answer.
     */
    private Boolean bizMode;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/call/getGroupCallStatus";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupCallStatusApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupCallStatusApi setBizMode(Boolean bizMode) {
        this.bizMode = bizMode;
        return this;
    }
}
