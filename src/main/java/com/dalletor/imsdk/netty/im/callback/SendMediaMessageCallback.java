package com.dalletor.imsdk.netty.im.callback;

import com.dalletor.imsdk.netty.model.MsgBean;

/**
 * Per-message upload lifecycle for media messages; every callback carries the message it concerns.
 */
public interface SendMediaMessageCallback {
    /**
     * 开始处理
     * @param attached
     */
    void onAttached(MsgBean sendMessage,boolean attached);

    /**
     * 上传进度
     * @param process
     */
    void onProgress(MsgBean sendMessage,long total, long process);

    /**
     * 上传成功
     * @param sendMessage
     */
    void onSuccess(MsgBean sendMessage);
    /**
     * 上传失败
     * @param throwable
     */
    void onError(MsgBean sendMessage,Throwable throwable);
    /**
     * 取消上传
     */
    void onCanceled(MsgBean sendMessage);
}
