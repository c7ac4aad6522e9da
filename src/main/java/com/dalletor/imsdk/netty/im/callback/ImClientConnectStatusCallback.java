/*
 * Callback contract for reporting long-connection state changes, including token expiry.
 */
package com.dalletor.imsdk.netty.im.callback;

public interface ImClientConnectStatusCallback {
    void onConnected(boolean hasAuth);
    void onConnectFailed();
    void onConnecting();
    void onTokenExpired();
}
