/*
 * Reacts to the result of saving a chat's schedule-delete setting. On success the owning chat
 * switches its deleting on or off by the day count; on failure a toast is shown.
 */
package com.dalletor.im.chat.activity;

import unnamed.AppToast;
import unnamed.ErrorCodeMessages;
import unnamed.ScheduleDeleteCallback;

/** The chat's schedule-delete setting was saved: the chat starts or stops deleting. */
public class ChatScheduleDeleteCallback implements ScheduleDeleteCallback {
    private final ChatActivity<?> owner;

    public ChatScheduleDeleteCallback(ChatActivity<?> owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int days) {
        // Zero days turns the setting off; any other count, for example 7, starts deleting.
        if (days == 0) {
            owner.stopScheduleDelete();
        } else {
            owner.startScheduleDelete();
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Shows the text mapped to the error code, or the server's message when the code has none.
        AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(code, msg));
    }
}
