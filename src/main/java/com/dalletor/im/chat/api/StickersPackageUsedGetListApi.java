/*
 * Builds a form-encoded request to /biz/stickersSet/findYetUseList for a user's sticker sets. It
 * carries a lastUpdateTime but no paging fields.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageUsedGetListApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * Sent as 0 when unset, because it is a primitive long. The class declares no response type,
     * so callers decide how to read the reply.
     */
    private long lastUpdateTime;


    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersSet/findYetUseList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    public StickersPackageUsedGetListApi setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public StickersPackageUsedGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

}
