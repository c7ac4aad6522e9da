package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request for a chat's messages with the given server ids, answered as a list of {@link
 * MessageHistoryApi.MessageDTO}.
 */
public class MessageQueryApi implements IRequestApi, IRequestType {

    private String chatId;
    /**
     * These are server ids, as MessageDTO.getSmsgId() gives, not getMsgId(). Only one chatId is
     * sent, so all ids must belong to that chat.
     */
    private List<String> smsgIds;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/queryByIds";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public MessageQueryApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public MessageQueryApi setSmsgIds(List<String> smsgIds) {
        this.smsgIds = smsgIds;
        return this;
    }
}
