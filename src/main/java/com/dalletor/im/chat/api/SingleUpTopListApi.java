/*
 * Builds a JSON request to /biz/dialogs/queryUserTopMsgs for a user and friend pair, filtered by
 * an integer type. No result type is declared here, so each caller chooses how to read the reply.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SingleUpTopListApi implements IRequestType, IRequestApi {

    private String userUid;
    private String friendUid;
    /**
     * Sent as 0 when setType is not called, because it is a primitive.
     */
    private int type;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/queryUserTopMsgs";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    public SingleUpTopListApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;

    }

    public SingleUpTopListApi setType(int type) {
        this.type = type;
        return this;

    }

    public SingleUpTopListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;

    }


}
