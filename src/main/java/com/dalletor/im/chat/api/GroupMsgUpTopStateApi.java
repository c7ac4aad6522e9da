package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * Request for the top state of one group message, sent as a JSON body: the group twin of
 * SingleMsgUpTopStateApi.
 */
public class GroupMsgUpTopStateApi implements IRequestType, IRequestApi {

    private String groupId;
    private String userUid;
    /**
     * The JSON body is built from these fields, so renaming one changes the request. setMsgId
     * fills this one.
     */
    private String smsgId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/group/queryGroupMsgStatus";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupMsgUpTopStateApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupMsgUpTopStateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /** Fills smsgId, as SingleMsgUpTopStateApi.setMsgId does. */
    public GroupMsgUpTopStateApi setMsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }

    /** The top state of the message; null when the server gives none. */
    public static class Result implements Serializable {

        /**
         * Integer, not int, so a value missing from the answer stays null instead of becoming 0.
         */
        private Integer type;

        public Integer getType() {
            return type;
        }
    }
}
