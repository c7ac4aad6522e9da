package com.dalletor.im.chat.activity;

import com.dalletor.base.http.HttpData;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.api.RedPacketReceiveApi;
import com.dalletor.im.chat.api.RedPacketStatusApi;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.RedPackMsgContent;

import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.LiveLog;

/** A tapped red packet's status: one still to be had (status 0) is received, any other is shown as gone. */
public class ChatActivity$RedPacketStatusCallback extends HttpCallback<HttpData<RedPacketStatusApi.Result>> {
    private final ChatActivity<?> owner;
    private final String redPacketId;

    public ChatActivity$RedPacketStatusCallback(ChatActivity<?> owner, EmptyHttpListener<?> listener, String redPacketId,
                                                MsgBean msg, RedPackMsgContent content) {
        super(listener);
        this.owner = owner;
        this.redPacketId = redPacketId;
    }

    @Override
    public void onSucceed(HttpData<RedPacketStatusApi.Result> data) {
        if (data.getData() == null || data.getData().getRedPacketStatus() != 0) {
            LiveLog.showToastRes(R.string.common_operate_fail);
            return;
        }
        HttpRequester.request(owner, new RedPacketReceiveApi().setRedPacketId(redPacketId),
                new HttpCallback<HttpData<Object>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Object> result) {
                        LiveLog.showToastRes(R.string.chat_red_packet_received);
                    }
                });
    }
}
