/*
 * NettyTcpClient builds one of these in init() from the listener and callback it was given; the
 * read handler passes incoming messages through it, and failed writes are reported through it.
 */
package com.dalletor.imsdk.netty.core;

import com.dalletor.imsdk.netty.core.client.NettyTcpClient;
import com.dalletor.imsdk.netty.core.listener.MessageSendStatusCallback;
import com.dalletor.imsdk.netty.core.listener.OnEventListener;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMServerMessage;

/**
 * Routes what the connection receives and the send failures: heartbeat answers and the auth result go to
 * the client, every other message to the app's listener, failures to the send status callback.
 */
public class MsgDispatcher {
    private final NettyTcpClient client;
    private final OnEventListener eventListener;
    private final MessageSendStatusCallback sendStatusCallback;

    public MsgDispatcher(NettyTcpClient client, OnEventListener eventListener,
                         MessageSendStatusCallback sendStatusCallback) {
        this.client = client;
        this.eventListener = eventListener;
        this.sendStatusCallback = sendStatusCallback;
    }

    public void receivedMsg(IMMessage msg) {
        // Ping answers never reach the app's listener; the client uses them to reset its heartbeat
        // count.
        if (msg.getDataType() == IMMessage.DataType.IMPingMessage) {
            client.receivedPong(msg.getPingMessage());
            return;
        }
        if (msg.getDataType() == IMMessage.DataType.IMServerMessage) {
            IMServerMessage.ServerMsgType type = msg.getServerMessage().getSMsgType();
            // Only these two server message types are intercepted; every other server message
            // falls through to the listener.
            if (type == IMServerMessage.ServerMsgType.AuthSuccessMessage
                    || type == IMServerMessage.ServerMsgType.TokenExpiredMessage) {
                // A TokenExpiredMessage passes false, which the client reports as onTokenExpired
                // rather than as connected.
                client.receivedAuthResult(type == IMServerMessage.ServerMsgType.AuthSuccessMessage);
                return;
            }
        }
        eventListener.dispatchMsg(msg);
    }

    /**
     * The message, the isTcpMsg flag and the cause are handed on unchanged.
     */
    public void sendFailed(IMMessage msg, boolean isTcpMsg, Throwable throwable) {
        sendStatusCallback.sendFailed(msg, isTcpMsg, throwable);
    }
}
