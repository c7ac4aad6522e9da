/*
 * Checks one outgoing ping on a repeating timer and reconnects if the ping manager still holds it.
 * Each run asks the manager whether it still holds the ping's id. If so, the ping counts as
 * unanswered: the client resets its connection and the ping is removed from the manager. Otherwise
 * the run only logs.
 */
package com.dalletor.imsdk.netty.core.manager.schedule;

import com.dalletor.imsdk.netty.core.client.ImClient;
import com.dalletor.imsdk.netty.core.manager.ActiveTriggerPingManager;
import com.dalletor.imsdk.netty.core.util.Logger;
import com.dalletor.imsdk.proto.message.IMPingMessage;

import java.util.Timer;
import java.util.TimerTask;

public class ActiveTriggerTimer extends Timer {

    private ImClient mClient;
    private ActiveTriggerPingManager mManager;
    private IMPingMessage mPingMessage;
    private ActiveTriggerTask mTask;

    public ActiveTriggerTimer(ImClient client, ActiveTriggerPingManager manager, IMPingMessage pingMessage) {
        mClient = client;
        mManager = manager;
        mPingMessage = pingMessage;
        mTask = new ActiveTriggerTask();
        // Both the first delay and the period equal the client's resend interval, so the check
        // repeats until cancel is called.
        schedule(mTask, client.getResendInterval(), client.getResendInterval());
    }

    @Override
    public void cancel() {
        // The task is cancelled before the timer itself; nulling it lets a second cancel call skip
        // straight to the timer.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        super.cancel();
    }

    public IMPingMessage getPingMessage() {
        return mPingMessage;
    }

    public class ActiveTriggerTask extends TimerTask {
        private ActiveTriggerTask() {}

        @Override
        public void run() {
            Logger.d("主动发送的ping消息超时管理器,开始检测");
            String pingId = mPingMessage.getMsgId();
            boolean result = mManager.hasPingMessage(pingId);
            if (result) {
                //未收到ping消息回应，开始重连
                Logger.i("主动发送的ping消息超时管理器,检测结束，未收到ping消息回应，开始重连。。。pingId::::" + pingId);
                // The reset is requested before the ping is removed.
                mClient.resetConnect();
                Logger.i("主动发送的ping消息超时管理器,检测结束，未收到ping消息回应，开始重连，从主动检测ping消息管理器中移除消息");
                mManager.remove(pingId);
            } else {
                Logger.d("主动发送的ping消息超时管理器,检测结束，收到ping消息回应，无需重连。。。" + pingId);
            }
        }
    }
}
