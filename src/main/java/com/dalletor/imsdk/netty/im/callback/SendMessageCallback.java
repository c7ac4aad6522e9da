package com.dalletor.imsdk.netty.im.callback;

import com.dalletor.imsdk.netty.model.MsgBean;

/**
 * Send results for chat messages and for read receipts, which report session and message ids
 * instead of a message.
 */
public interface SendMessageCallback {
    /**
     * 开始处理
     * @param sendMessage
     */
    void onAttached(MsgBean sendMessage);

    /**
     * 上传成功
     * @param sendMessage
     */
    void onSuccess(MsgBean sendMessage);

    /**
     * 上传成功
     * @param sessionId
     * @param msgId
     */
    void onReadSuccess(String sessionId,String msgId);
    /**
     * 上传失败
     * @param throwable
     */
    void onError(MsgBean sendMessage, Throwable throwable);

    /**
     * 上传失败
     * @param sessionId
     * @param msgId
     * @param throwable
     */
    void onReadFailed(String sessionId, String msgId, Throwable throwable);
}
