package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Sends a friend request from userUid to friendUserUid; the answer is true when it was sent. */
public class SendApplyApi implements IRequestApi, IRequestType {

    /**
     * Both uids travel as strings in the JSON body; the answer is true only when the request was
     * sent.
     */
    private String userUid;
    private String friendUserUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/friend/sendApply";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SendApplyApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public SendApplyApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }
}
