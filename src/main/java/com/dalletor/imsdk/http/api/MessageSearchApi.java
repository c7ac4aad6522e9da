package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for the user's messages whose text holds the keyword, in one chat or (without chatId) in
 * all, answered as a list of {@link MessageHistoryApi.MessageDTO}.
 */
public class MessageSearchApi implements IRequestApi, IRequestType {

    private String keyword;
    /**
     * A null chatId searches all chats. Reusing an instance after a one-chat search keeps that
     * chat until chatId is set back to null.
     */
    private String chatId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/search";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public MessageSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public MessageSearchApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }
}
