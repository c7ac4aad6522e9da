package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request that sets how many days a chat keeps its messages (0 turns timed delete off). */
public class ScheduleDeleteSetApi implements IRequestApi, IRequestType {

    private String chatId;
    /** 1 single chat, 2 group chat. */
    private int chatType;
    /**
     * Days are whole only. If never set, days is sent as 0, so a request built without setDays
     * turns timed delete off.
     */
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
