package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.ApiPathProvider;
import unnamed.BodyTypeProvider;

/** Request that sets how many days a chat keeps its messages (0 turns timed delete off). */
public class ScheduleDeleteSetApi implements ApiPathProvider, BodyTypeProvider {

    private String chatId;
    /** 1 single chat, 2 group chat. */
    private int chatType;
    private int days;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/setScheduleDelete";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ScheduleDeleteSetApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public ScheduleDeleteSetApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public ScheduleDeleteSetApi setDays(int days) {
        this.days = days;
        return this;
    }
}
