package com.dalletor.imsdk.netty.core.listener;

/** Connection state changes reported by the IM client. */
public interface ImConnectStatusCallback {
    void onConnecting();

    /** The connection is up; hasAuth tells whether the server has accepted the user. */
    void onConnected(boolean hasAuth);

    /**
     * No connection could be made.
     */
    void onConnectFailed();

    /** The server refused the user's authentication. */
    void onTokenExpired();
}
