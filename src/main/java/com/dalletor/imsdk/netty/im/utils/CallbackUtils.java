/*
 * Every public method posts a job to the SDK's main handler and returns at once, so callbacks run
 * later on that thread in posting order. The callback for a chat is looked up inside the posted
 * job, so whatever is registered when the job runs is what counts, not what was registered at the
 * call. Send results go to the media or the plain callback by message type. Success and failure
 * then also report status 2 or -1, the sent and failed codes of MsgBean's sendStatus, to
 * MsgStatusDispatcher.
 */
package com.dalletor.imsdk.netty.im.utils;

import com.dalletor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.dalletor.imsdk.netty.im.callback.SendMediaMessageCallback;
import com.dalletor.imsdk.netty.im.callback.SendMessageCallback;
import com.dalletor.imsdk.netty.model.MsgBean;

import unnamed.ImChatSdk;
import unnamed.ImStateManager;
import unnamed.MsgStatusDispatcher;

/**
 * Hands connection and send results to the callbacks that ImStateManager keeps: the connect-status
 * callbacks, and the send callbacks of the message's chat (the media one for images, voice, video
 * and files). They run on the main thread.
 */
public final class CallbackUtils {
    private CallbackUtils() {
    }

    /**
     * True for types 1, 2, 4 and 5 (image, video, voice, file); e.g. type 3, a location, is false
     * and goes to the plain SendMessageCallback.
     */
    private static boolean isMedia(MsgBean msg) {
        int type = msg.getMessageType();
        return type == 1 || type == 2 || type == 4 || type == 5;
    }

    private static void post(Runnable runnable) {
        ImChatSdk.getInstance().getMainHandler().post(runnable);
    }

    /** A message was saved for sending; with notify its chat's screen shows it. */
    public static void attachCallback(MsgBean msg, boolean notify) {
        // The media callback always gets onAttached with notify passed through, while the plain
        // callback is called only when notify is true.
        post(() -> {
            if (isMedia(msg)) {
                SendMediaMessageCallback media = ImStateManager.getInstance().getMediaCallback(msg.getTargetId());
                if (media != null) {
                    media.onAttached(msg, notify);
                }
            } else if (notify) {
                SendMessageCallback callback = ImStateManager.getInstance().getMessageCallback(msg.getTargetId());
                if (callback != null) {
                    callback.onAttached(msg);
                }
            }
        });
    }

    public static void successCallback(MsgBean msg) {
        // A null message posts nothing, so neither a chat callback nor the status dispatcher hears
        // of it.
        if (msg == null) {
            return;
        }
        post(() -> {
            if (isMedia(msg)) {
                SendMediaMessageCallback media = ImStateManager.getInstance().getMediaCallback(msg.getTargetId());
                if (media != null) {
                    media.onSuccess(msg);
                }
            } else {
                SendMessageCallback callback = ImStateManager.getInstance().getMessageCallback(msg.getTargetId());
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
            // Sent after the chat callback, and even when no callback is registered for the chat,
            // so status listeners hear of every non-null success.
            MsgStatusDispatcher.getInstance().notifyStatus(msg, 2);
        });
    }

    public static void failCallback(MsgBean msg, Throwable throwable) {
        if (msg == null) {
            return;
        }
        post(() -> {
            if (isMedia(msg)) {
                SendMediaMessageCallback media = ImStateManager.getInstance().getMediaCallback(msg.getTargetId());
                if (media != null) {
                    media.onError(msg, throwable);
                }
            } else {
                SendMessageCallback callback = ImStateManager.getInstance().getMessageCallback(msg.getTargetId());
                if (callback != null) {
                    callback.onError(msg, throwable);
                }
            }
            // Same order as on success, with -1 as the failed status.
            MsgStatusDispatcher.getInstance().notifyStatus(msg, -1);
        });
    }

    /** A read report for the chat's message msgId reached the server. */
    public static void successReadCallback(String to, String msgId) {
        post(() -> {
            // Read reports go only to the plain callback of chat to; media callbacks never see
            // them, and no status is dispatched.
            SendMessageCallback callback = ImStateManager.getInstance().getMessageCallback(to);
            if (callback != null) {
                callback.onReadSuccess(to, msgId);
            }
        });
    }

    public static void failReadCallback(String to, String msgId, Throwable throwable) {
        post(() -> {
            SendMessageCallback callback = ImStateManager.getInstance().getMessageCallback(to);
            if (callback != null) {
                callback.onReadFailed(to, msgId, throwable);
            }
        });
    }

    public static void onConnectedCallback(boolean hasAuth) {
        post(() -> {
            // Calls each connect-status callback that ImStateManager returns when the job runs, in
            // its iteration order.
            for (ImClientConnectStatusCallback callback : ImStateManager.getInstance().getConnectStatusCallbacks()) {
                callback.onConnected(hasAuth);
            }
        });
    }

    public static void onConnectFailedCallback() {
        post(() -> {
            for (ImClientConnectStatusCallback callback : ImStateManager.getInstance().getConnectStatusCallbacks()) {
                callback.onConnectFailed();
            }
        });
    }

    public static void onConnectingCallback() {
        post(() -> {
            for (ImClientConnectStatusCallback callback : ImStateManager.getInstance().getConnectStatusCallbacks()) {
                callback.onConnecting();
            }
        });
    }

    public static void onTokenExpiredCallback() {
        post(() -> {
            for (ImClientConnectStatusCallback callback : ImStateManager.getInstance().getConnectStatusCallbacks()) {
                callback.onTokenExpired();
            }
        });
    }
}
