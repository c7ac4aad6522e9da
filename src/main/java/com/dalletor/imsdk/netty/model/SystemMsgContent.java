package com.dalletor.imsdk.netty.model;

import android.text.TextUtils;

import com.dalletor.imsdk.netty.model.call.GroupCallNotifyEvent;
import com.google.gson.Gson;

/**
 * The content of a system notice (type 100): its text, whether the chat shows it, and an extra
 * value whose meaning depends on the notice's displayType (a day count, a flag, a call event).
 */
public class SystemMsgContent {

    private String content;
    private boolean needDisplay;
    private String extra;

    public String getContent() {
        return content;
    }

    public boolean isNeedDisplay() {
        return needDisplay;
    }

    public String getExtra() {
        return extra;
    }

    /** The group call event carried as JSON in extra, or null. */
    public GroupCallNotifyEvent getExtraGroupCall() {
        // A null or empty extra carries no call event.
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            return new Gson().fromJson(extra, GroupCallNotifyEvent.class);
        } catch (Exception e) {
            return null;
        }
    }
}
