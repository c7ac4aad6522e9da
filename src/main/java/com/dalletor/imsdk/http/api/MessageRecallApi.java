/*
 * Builds the call that recalls a single message. Unlike MessageDeleteApi it takes one server id
 * rather than a list, alongside the same chatId and chatType pair.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request that recalls one message of a chat by its server id. */
public class MessageRecallApi implements IRequestApi, IRequestType {

    /**
     * If setChatType is never called, chatType goes out as 0, outside the documented 1 and 2.
     */
    private String chatId;
    /** 1 single chat, 2 group chat. */
    private int chatType;
    /**
     * The server's id of the message, not the sender's msgId.
     */
    private String smsgId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/recall";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public MessageRecallApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public MessageRecallApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public MessageRecallApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }
}
