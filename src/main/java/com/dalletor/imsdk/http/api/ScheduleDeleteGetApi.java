package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request for a chat's timed-delete setting: since when it is on and how long messages are kept. */
public class ScheduleDeleteGetApi implements IRequestApi, IRequestType {

    /**
     * chatType is sent as 0 if never set, which is neither 1 nor 2.
     */
    private String chatId;
    /** 1 single chat, 2 group chat. */
    private int chatType;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/getScheduleDelete";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ScheduleDeleteGetApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public ScheduleDeleteGetApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    /** deleteStartTime and duration (ms), each -1 when timed delete is off. */
    public static class Result {
        /**
         * duration is in ms while ScheduleDeleteSetApi takes days. For example, 7 days is 7 *
         * 86,400,000 = 604,800,000 ms. Check for -1 before doing any arithmetic.
         */
        private long deleteStartTime;
        private long duration;

        public long getDeleteStartTime() {
            return deleteStartTime;
        }

        public long getDuration() {
            return duration;
        }
    }
}
