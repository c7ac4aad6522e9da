/*
 * Builds the collect request through chained setters that each return this; the set fields go out
 * as a JSON body to the collect add path.
 */
package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that adds one message to the user's collection; chatType is GROUP_CHAT or SINGLE_CHAT. Answers true
 * when added.
 */
public class CollectAddApi implements IRequestApi, IRequestType {

    /**
     * Fields left unset stay null.
     */
    private String userUid;
    private String smsgId;
    private String chatType;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/collect/add";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public CollectAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * smsgId names the message to add, and userUid names whose collection receives it.
     */
    public CollectAddApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }

    public CollectAddApi setChatType(String chatType) {
        this.chatType = chatType;
        return this;
    }
}
