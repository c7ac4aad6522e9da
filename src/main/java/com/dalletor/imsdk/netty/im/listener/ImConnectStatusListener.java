/*
 * Reacts to long-connection status changes by updating the SDK's TCP-connected flag and forwarding
 * each event through CallbackUtils. On an authenticated connect it queues an offline-message pull
 * for each key of the store map. It also queues a conversation pull, but only if a failure was
 * seen since the last such pull. The needPullConversationData flag carries that state from
 * onConnectFailed to onConnected.
 */
package com.dalletor.imsdk.netty.im.listener;

import com.dalletor.imsdk.netty.core.listener.ImConnectStatusCallback;
import com.dalletor.imsdk.netty.im.utils.CallbackUtils;
import com.dalletor.imsdk.netty.request.TcpHttpClient;

import java.util.Iterator;
import java.util.Set;

import unnamed.ImLog;
import unnamed.PullConversationThread;
import unnamed.PullOfflineMessageTask;
import unnamed.TaskExecutor;
import unnamed.ImChatSdk;

//处理长连接状态变化
public class ImConnectStatusListener implements ImConnectStatusCallback {
    private static final String TAG = "ImConnectStatusListener";
    /**
     * Set on connect failure and cleared once a conversation pull is queued, so a burst of
     * failures leads to at most one pull on the next authenticated connect.
     */
    private boolean needPullConversationData = false;

    @Override
    public void onConnectFailed() {
        ImLog.debug("长连接重连失败.....");
        needPullConversationData = true;
        ImChatSdk.getInstance().setTcpConnected(false);
        CallbackUtils.onConnectFailedCallback();
    }

    @Override
    public void onConnected(boolean hasAuth) {
        ImLog.info("长连接重连成功, hasAuth= " + hasAuth);
        // The connected flag is set before callbacks run, so listeners notified below already see
        // the SDK as connected.
        ImChatSdk.getInstance().setTcpConnected(true);
        //重置定时任务
        TcpHttpClient.reinitializeExecutorService();
        CallbackUtils.onConnectedCallback(hasAuth);
        if (hasAuth) {
            ImLog.info("准备拉取离线期间缺少的数据.....");
            // Each store map key is used as a business id, and one PullOfflineMessageTask per id
            // is submitted to the shared executor.
            Set<String> sessionSet = ImChatSdk.getInstance().getStoreBzMap().keySet();
            Iterator<String> iterator = sessionSet.iterator();
            while (iterator.hasNext()) {
                String bizId = iterator.next();
                TaskExecutor.getInstance().execute(new PullOfflineMessageTask(bizId));
            }
            // An unauthenticated connect leaves the flag set, so the pull waits for a later
            // authenticated connect.
            if (needPullConversationData) {
                PullConversationThread pullConversationThread = new PullConversationThread(true);
                pullConversationThread.setPriority(Thread.MAX_PRIORITY);
                TaskExecutor.getInstance().execute(pullConversationThread);
                needPullConversationData = false;
            }

        } else {
            ImLog.info("用户未登录，跳过历史消息拉取");
        }
    }

    @Override
    public void onConnecting() {
        CallbackUtils.onConnectingCallback();
    }

    @Override
    public void onTokenExpired() {
        CallbackUtils.onTokenExpiredCallback();
    }
}
