/*
 * Resends one message on a timer and reports it as failed once a resend limit is passed. Each run
 * first checks whether the client is closed; if so, it drops the message's entry from the client's
 * timeout manager and stops. Otherwise it counts the attempt and resends while the count is within
 * getResendCount. Past that limit, it dispatches a send failure and sends a heartbeat ping,
 * registered with the send-fail ping manager together with this message. It then removes the
 * message's entry from the timeout manager.
 */
package com.dalletor.imsdk.netty.core.manager.schedule;

import com.dalletor.imsdk.netty.core.client.ImClient;
import com.dalletor.imsdk.netty.core.util.Logger;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;

import java.util.Timer;
import java.util.TimerTask;

public class MsgTimeoutTimer extends Timer {

    private MsgTimeoutTask mTask;
    private ImClient mImClient;
    private IMMessage msg;
    /**
     * Starts at zero and is incremented before the comparison; with a resend count of 3, runs one
     * to three resend and run four declares failure.
     */
    private int mCurrentResendCount;

    public MsgTimeoutTimer(ImClient imClient, IMMessage msg) {
        mImClient = imClient;
        this.msg = msg;
        mTask = new MsgTimeoutTask();
        schedule(mTask, mImClient.getResendInterval(), mImClient.getResendInterval());
    }

    @Override
    public void cancel() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        super.cancel();
    }

    public IMMessage getMsg() {
        return msg;
    }

    public void sendMsg() {
        Logger.d(String.format("正在进行第 『%s』 次重发，发送内容：%s", mCurrentResendCount, msg));
        mImClient.sendMsg(msg, false);
    }

    public class MsgTimeoutTask extends TimerTask {
        private MsgTimeoutTask() {}

        @Override
        public void run() {
            // A closed client gets no resend and no failure dispatch; the entry is only removed,
            // keyed by the chat message id.
            if (mImClient.isClosed()) {
                if (mImClient.getMsgTimeoutTimerManager() != null) {
                    mImClient.getMsgTimeoutTimerManager().remove(msg.getChatMessage().getMsgId());
                }
                return;
            }
            mCurrentResendCount = mCurrentResendCount + 1;
            if (mCurrentResendCount > mImClient.getResendCount()) {
                try {
                    //如果大于指定次数默认判定消息为未发送成功状态
                    mImClient.getMsgDispatcher().sendFailed(msg, true, new Exception("Failed to send messages because sending times out."));
                    IMPingMessage imPingMessage = mImClient.getHeartbeatMessage();
                    IMMessage pingMSG = IMMessage.newBuilder().setDataType(IMMessage.DataType.IMPingMessage).setPingMessage(imPingMessage).build();
                    // The ping is registered with the message before it is sent.
                    mImClient.getMsgTimeoutTimerManager().getMsgSendFailPingManager().add(imPingMessage, msg);
                    mImClient.sendMsg(pingMSG);
                    //删除消息
                    mImClient.getMsgTimeoutTimerManager().remove(msg.getChatMessage().getMsgId());
                } catch (Exception e) {
                    // Any exception on the failure path still removes the entry, then forces a
                    // reconnect and zeroes the counter, so any further run would begin a new round
                    // of resends.
                    mImClient.getMsgTimeoutTimerManager().remove(msg.getChatMessage().getMsgId());
                    Logger.d("发送超时管理器中超过发送次数，发送心跳并从消息管理器中移除消息异常,异常原因：" + e.toString());
                    Logger.d("发送超时管理器中超过发送次数，发送心跳并从消息管理器中移除消息异常，准备重连。。。。。");
                    mImClient.resetConnect();
                    mCurrentResendCount = 0;
                }
            } else {
                //重发消息
                sendMsg();
            }
        }
    }


}
