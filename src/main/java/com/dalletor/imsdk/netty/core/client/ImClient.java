package com.dalletor.imsdk.netty.core.client;

import com.dalletor.imsdk.netty.core.MsgDispatcher;
import com.dalletor.imsdk.netty.core.listener.ImConnectStatusCallback;
import com.dalletor.imsdk.netty.core.listener.MessageSendStatusCallback;
import com.dalletor.imsdk.netty.core.listener.OnEventListener;
import com.dalletor.imsdk.netty.core.manager.MsgTimeoutTimerManager;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;
import com.dalletor.imsdk.proto.message.ResponseMessage;

/** The IM long connection as the SDK uses it. */
public interface ImClient {
    /**
     * Must come before connect(); NettyTcpClient closes any earlier connection here and takes the
     * address list again.
     */
    void init(OnEventListener eventListener, MessageSendStatusCallback sendStatusCallback,
              ImConnectStatusCallback connectStatusCallback);

    /** Connects to the saved address list, starting with the saved address. */
    void connect();

    /** Drops the connection and connects again, to the next address. */
    void resetConnect();

    /** As resetConnect(); isFirst keeps the current address. */
    void resetConnect(boolean isFirst);

    /** Closes the connection for good: no more reconnects. */
    void close();

    /**
     * In NettyTcpClient, true before init() and after close().
     */
    boolean isClosed();

    /** Sends the auth message on the current connection. */
    void authenticate();

    /** Sends a message; a chat message waits for its receipt and is resent meanwhile. */
    void sendMsg(IMMessage msg);

    /** As sendMsg(msg); isJoinTimeoutManager false sends it once more without tracking it again. */
    void sendMsg(IMMessage msg, boolean isJoinTimeoutManager);

    /**
     * Hands a response that came over the connection to TcpHttpClient.
     */
    void handleHttpResponse(ResponseMessage response);

    /** Takes the addresses again from the SDK's settings. */
    void updateUrlList();

    /** 0 when the app is in the foreground. */
    void setAppStatus(int status);

    MsgTimeoutTimerManager getMsgTimeoutTimerManager();

    MsgDispatcher getMsgDispatcher();

    ImConnectStatusCallback getImConnectStatusCallback();

    /**
     * In NettyTcpClient, this is taken from the listener on every call.
     */
    IMPingMessage getHeartbeatMessage();

    /**
     * In NettyTcpClient, this is taken from the listener on every call.
     */
    int getResendCount();

    int getResendInterval();

    /** "host:port" of the current address. */
    String getCurrentServer();
}
