/*
 * Hands out the shared NettyTcpClient as an ImClient, so callers depend only on the interface.
 */
package com.dalletor.imsdk.netty.core;

import com.dalletor.imsdk.netty.core.client.ImClient;
import com.dalletor.imsdk.netty.core.client.NettyTcpClient;

/** Gives the app's IM client. */
public final class ImClientFactory {
    private ImClientFactory() {
    }

    public static ImClient getImClient() {
        return NettyTcpClient.getInstance();
    }
}
