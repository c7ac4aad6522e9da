package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that adds a link to a chat, or edits the link with the given tagId; the answer is the
 * saved {@link ChatLinkGetListApi.ChatLinkDTO}.
 */
public class ChatLinkSaveApi implements IRequestApi, IRequestType {

    /**
     * Field names are the JSON keys of the body; renaming one changes the request.
     */
    private String chatId;
    /** 1 single chat, 2 group chat. */
    private int chatType;
    /** null adds a new link. */
    private String tagId;
    /**
     * Name and URL are sent on add and on edit alike.
     */
    private String tagName;
    private String tagUrl;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/chatLink/save";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ChatLinkSaveApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public ChatLinkSaveApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public ChatLinkSaveApi setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public ChatLinkSaveApi setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    public ChatLinkSaveApi setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
        return this;
    }
}
