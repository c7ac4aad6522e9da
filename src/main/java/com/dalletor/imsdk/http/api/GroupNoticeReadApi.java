/*
 * Builds the call that marks a notice read for the signed-in member, carrying the group and the
 * notice's id as a JSON body; both setters return this, so they chain in any order.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request marking a group's notice read by the signed-in member.
 */
public class GroupNoticeReadApi implements IRequestApi, IRequestType {
    /**
     * Neither id is checked here, so the caller has to pair the noticeId with the group it belongs
     * to.
     */
    private String groupId;
    private String noticeId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/readNotice";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupNoticeReadApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupNoticeReadApi setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }
}
