/*
 * Builds a JSON request to /biz/dialogs/queryUserMsgStatus about one message between a user and a
 * friend. The nested Result maps the single integer type in the reply.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class SingleMsgUpTopStateApi implements IRequestType, IRequestApi {

    private String userUid;
    private String friendUid;
    private String smsgId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/queryUserMsgStatus";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    public SingleMsgUpTopStateApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    /**
     * Named setMsgId, but it stores into smsgId, the field name that goes into the body.
     */
    public SingleMsgUpTopStateApi setMsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }

    public SingleMsgUpTopStateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public static class Result implements Serializable {

        /**
         * Stays 0 when the reply omits type. Its values are set by the server, not here.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
