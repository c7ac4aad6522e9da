package com.dalletor.imsdk.netty.core.listener;

import com.dalletor.imsdk.proto.message.IMAuthMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;

/** What the IM client asks of the app: its settings, auth and heartbeat messages, and where messages go. */
public interface OnEventListener {
    /** Hands a received message to the app. */
    void dispatchMsg(IMMessage msg);

    /** The auth message, or null when no user is set. */
    IMAuthMessage getAuthMessage();

    /**
     * The ping sent as heartbeat; connectionUnavailableLostHeartbeatCount of them unanswered mark
     * the connection lost.
     */
    IMPingMessage getHeartbeatMessage();

    /** Heartbeat interval in ms. */
    int getHeartbeatInterval();

    /** Unanswered heartbeats after which the connection counts as lost. */
    int connectionUnavailableLostHeartbeatCount();

    /** Connect timeout in ms; 0 leaves Netty's default. */
    int getConnectTimeout();

    /** Connect attempts per address in one round. */
    int getReconnectCount();

    /** Pause in ms between connect attempts, times the attempt number. */
    int getReconnectInterval();

    /** Resends of an unacknowledged message before it fails. */
    int getResendCount();

    /** Wait in ms for a receipt before each resend. */
    int getResendInterval();

    /**
     * The device's network state, apart from the IM connection's own.
     */
    boolean isNetworkAvailable();

    /** Whether to start another round when every address has failed. */
    boolean isPeriodReconnect();
}
