/*
 * Describes a request to the checkNotice path with a JSON body, carrying only the notice id.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request asking whether a group notice still exists (true) or was deleted. */
public class GroupNoticeCheckApi implements IRequestApi, IRequestType {
    private String noticeId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/checkNotice";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Returns this so the setter can be chained while the request is built.
     */
    public GroupNoticeCheckApi setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }
}
