/*
 * Holds a single process-wide ImClient behind an isActive flag. When the flag is clear, connect
 * builds a fresh client from ImClientFactory, wires in new listeners and connects it. When the
 * flag is set, connect only replays onConnected(false) to the live client's callback. close clears
 * the flag and closes the client but keeps the reference, so isClosed and the other forwarding
 * methods still reach it. connect, close and update are synchronized; the other methods read
 * fields without locking.
 */
package com.dalletor.imsdk.netty.im;

import com.dalletor.imsdk.netty.core.ImClientFactory;
import com.dalletor.imsdk.netty.core.client.ImClient;
import com.dalletor.imsdk.netty.core.listener.ImConnectStatusCallback;
import com.dalletor.imsdk.netty.core.util.Logger;
import com.dalletor.imsdk.netty.im.listener.ImConnectStatusListener;
import com.dalletor.imsdk.netty.im.listener.ImEventListener;
import com.dalletor.imsdk.netty.im.listener.ImSendStatusCallback;
import com.dalletor.imsdk.proto.message.IMMessage;

import java.util.List;
import java.util.Vector;

public class ImClientBootstrap {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final ImClientBootstrap INSTANCE = new ImClientBootstrap();
    private ImClient imClient;
    private boolean isActive;

    private ImClientBootstrap() {
        //to do nothing
    }

    private Vector<String> convertHosts(List<String> hosts) {
        Vector<String> vectorHosts = new Vector<>();
        for (String host : hosts) {
            vectorHosts.add(host);
        }
        return vectorHosts;
    }

    public static ImClientBootstrap getInstance() {
        return INSTANCE;
    }

    public synchronized void close() {
        // The flag is cleared first so the next connect builds a fresh client. Synchronized with
        // connect, so a close never falls between its flag and its new client.
        isActive = false;
        if (imClient != null) {
            imClient.close();
        }
    }

    public synchronized void connect() {
        if (!isActive()) {
            // The flag is set before the client is built, so an exception from init or connect
            // leaves the bootstrap marked active.
            isActive = true;
            System.out.println("init IMLibClientBootstrap");
            // A client left over from an earlier close is still referenced here and is closed
            // again before it is replaced.
            if (imClient != null) {
                imClient.close();
            }
            imClient = ImClientFactory.getImClient();
            imClient.init(new ImEventListener(), new ImSendStatusCallback(), new ImConnectStatusListener());
            Logger.i("连接tcp");
            imClient.connect();
        } else {
            Logger.d("TCP连接已存在且有效，立即触发连接成功回调");
            // The replay happens only for an open client with a registered callback; otherwise an
            // active connect does nothing.
            if (imClient != null && !imClient.isClosed()) {
                ImConnectStatusCallback callback = imClient.getImConnectStatusCallback();
                if (callback != null) {
                    callback.onConnected(false);
                }
            }
        }
    }

    public ImClient getImClient() {
        return imClient;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isClosed() {
        // No client means connect was never called, which counts as closed.
        if (imClient == null) {
            return true;
        }
        return imClient.isClosed();
    }

    public void resetConnect() {
        if (imClient != null) {
            // Without a client this does nothing.
            imClient.resetConnect(false);
        }
    }

    public void sendAuthMessage() {
        // Needs both the flag and a client; failing either, it only logs an error.
        if (isActive && imClient != null) {
            Logger.i("发送认证消息...");
            imClient.authenticate();
        } else {
            Logger.e("TCP连接未建立，无法发送认证消息");
        }
    }

    public void sendMessage(IMMessage message) {
        // Only the flag is checked here, and the message is dropped silently while inactive.
        if (isActive) {
            imClient.sendMsg(message);
        }
    }

    /**
     * 更新地址池
     */
    public synchronized void update() {
        // Being synchronized with connect and close, this never runs while connect is part-way
        // through replacing the client.
        if (imClient != null) {
            imClient.updateUrlList();
        }
    }

    /**
     * 设置应用状态
     *
     * @param status 0-在前台
     */
    public void updateAppStatus(int status) {
        // Without a client the status is dropped, not stored for a client created later.
        if (imClient == null) {
            return;
        }
        Logger.i(String.format("setAppStatus, 当前应用是否处于前台：%s", status == 0));
        imClient.setAppStatus(status);
    }
}
