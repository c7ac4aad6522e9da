/*
 * Builds a JSON request to /biz/dialogs/setMsgTop, the one-to-one counterpart of the group
 * request. friendUid takes the place of groupId, and the user id, message id and integer status
 * are sent alongside it.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class SetSingleMsgUpTopApi implements IRequestType, IRequestApi {

    private String userUid;
    private String friendUid;
    private String smsgId;
    /**
     * Defaults to 0 if never set, because it is a primitive.
     */
    private int msgStatus;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/setMsgTop";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    public SetSingleMsgUpTopApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;

    }

    public SetSingleMsgUpTopApi setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return this;

    }

    public SetSingleMsgUpTopApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;

    }

    public SetSingleMsgUpTopApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;

    }

    /**
     * Empty Serializable type that only names the reply; no fields are read from it.
     */
    public static class Result implements Serializable {
    }
}
