/*
 * Builds the call that deletes several messages of one chat: chatId and chatType locate the chat,
 * and smsgIds lists the server ids, all posted together as JSON.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/** Request that deletes messages of a chat, by their server ids, for everyone in it. */
public class MessageDeleteApi implements IRequestApi, IRequestType {

    /**
     * If setChatType is never called, chatType goes out as 0, which is neither of the two
     * documented values.
     */
    private String chatId;
    /** 1 single chat, 2 group chat. */
    private int chatType;
    /**
     * Kept as the caller's list reference rather than a copy, so later changes to that list show
     * up in the body.
     */
    private List<String> smsgIds;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/delete";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public MessageDeleteApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public MessageDeleteApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public MessageDeleteApi setSmsgIds(List<String> smsgIds) {
        this.smsgIds = smsgIds;
        return this;
    }
}
