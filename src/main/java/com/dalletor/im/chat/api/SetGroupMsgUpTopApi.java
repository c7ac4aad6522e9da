/*
 * Builds a JSON request to /biz/group/setMsgTop naming a user, a group, a message id and an
 * integer status. Setters chain. The empty Result class is a typed placeholder for a reply that is
 * read for no fields.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class SetGroupMsgUpTopApi implements IRequestType, IRequestApi {

    private String userUid;
    private String groupId;
    private String smsgId;
    /**
     * Primitive int, so it is sent as 0 when setMsgStatus is never called. The values the server
     * accepts are not defined here.
     */
    private int msgStatus;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/setMsgTop";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public SetGroupMsgUpTopApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public SetGroupMsgUpTopApi setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return this;
    }

    public SetGroupMsgUpTopApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }

    public SetGroupMsgUpTopApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public static class Result implements Serializable {}
}
