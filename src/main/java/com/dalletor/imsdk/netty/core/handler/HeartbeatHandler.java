/*
 * Turns the writer-idle events of the IdleStateHandler placed before it into calls to
 * NettyTcpClient.sendHeartbeat(), which also decides when unanswered heartbeats force a reconnect.
 */
package com.dalletor.imsdk.netty.core.handler;

import com.dalletor.imsdk.netty.core.client.NettyTcpClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/** Sends a heartbeat each time the connection has written nothing for the heartbeat interval. */
public class HeartbeatHandler extends ChannelInboundHandlerAdapter {
    private final NettyTcpClient client;

    public HeartbeatHandler(NettyTcpClient client) {
        this.client = client;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Reader-idle, all-idle and any other user events go down the pipeline unchanged.
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
            client.sendHeartbeat();
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }
}
