/*
 * Requests the pinned messages of one group for a user: setGroupId and setUserUid each return
 * this, and both fields go as a JSON body to the path returned by getApi.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupUpTopFloatListApi implements IRequestType, IRequestApi {

    /** 群组id */
    private String groupId;

    /** 用户id */
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/queryGroupTopMsgs";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Ids that are never set stay null, and nothing here checks them before the request is sent.
     */
    public GroupUpTopFloatListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupUpTopFloatListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
