/*
 * Request body for deleting one link from a chat, posted as JSON to the path getApi gives. The
 * chained setters fill chatId, chatType and tagId, which the body carries under those field names.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request to delete one link of a chat (chatType 1 single, 2 group), answered with the deleted link. */
public class ChatLinkDeleteApi implements IRequestApi, IRequestType {

    private String chatId;
    /**
     * A primitive int, so a chat type that was never set is sent as 0 rather than left out.
     */
    private int chatType;
    private String tagId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/chatLink/delete";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ChatLinkDeleteApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public ChatLinkDeleteApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public ChatLinkDeleteApi setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }
}
