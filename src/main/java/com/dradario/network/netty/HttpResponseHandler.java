/*
 * Turns one complete HTTP response into a CustomHttpResponse for a caller that waits on a shared
 * CountDownLatch. channelRead0 copies the status and the UTF-8 body, frees the message, closes the
 * channel and counts down the latch. exceptionCaught and an early channelInactive store an error
 * instead. After the wait, the caller reads getResponse or getError. The shared cancelled flag
 * makes a late response be dropped.
 */
package com.dradario.network.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.TagLog;

public class HttpResponseHandler extends SimpleChannelInboundHandler<FullHttpResponse> {
    /**
     * Counted down on a parsed response, on an exception or on an early close. Each of those paths
     * checks getCount first.
     */
    private final CountDownLatch latch;
    private Throwable error;
    private CustomHttpResponse response;
    /**
     * Set before the finally block calls ctx.close, so the inactive event that the close triggers
     * is not reported as an error.
     */
    private boolean responseProcessed = false;
    private final AtomicBoolean cancelled;

    public HttpResponseHandler(CountDownLatch latch, AtomicBoolean cancelled) {
        // channelRead0 releases each response itself, so the base class must not release it again
        super(false);
        this.latch = latch;
        this.cancelled = cancelled;
    }
    /**
     * The refCnt check skips messages that are already freed. Any exception is only logged, so the
     * finally block in channelRead0 still closes the channel and signals.
     */
    private void releaseSafely(FullHttpResponse response) {
        try {
            if (response.refCnt() > 0) {
                ReferenceCountUtil.safeRelease(response);
            }
        } catch (Exception e) {
            TagLog.log("Error releasing resource: " + e);
        }
    }
    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // Records an error only if the latch is still open and no response was parsed, so a close
        // after success or after an earlier signal changes nothing.
        if (latch.getCount() > 0 && !responseProcessed) {
            error = new RuntimeException("Connection closed unexpectedly");
            latch.countDown();
        }
    }
    @Override
    public void channelRead0(ChannelHandlerContext ctx, FullHttpResponse msg) {
        // 取消已经为 true
        if (cancelled.get()) {
            // The message is freed, but no result is stored and the latch is left as it is.
            releaseSafely(msg);
            return;
        }
        try {
            int statusCode = msg.status().code();
            String statusMessage = msg.status().reasonPhrase();
            ByteBuf content = msg.content();
            String bodyString = null;
            if (content != null && content.isReadable()) {
                // getBytes with an explicit index copies the readable bytes without moving
                // readerIndex. For example, 5 readable bytes give a 5-byte array decoded as UTF-8.
                // An empty body leaves bodyString null.
                byte[] bodyBytes = new byte[content.readableBytes()];
                content.getBytes(content.readerIndex(), bodyBytes);
                bodyString = new String(bodyBytes, CharsetUtil.UTF_8);
            }
            response = new CustomHttpResponse(statusCode, statusMessage, bodyString);
            //标记已处理
            responseProcessed = true;
        } catch (Exception e) {
            // The failure is kept for getError, and the finally block still closes and signals.
            error = e;
        } finally {
            //释放引用计数
            releaseSafely(msg);
            ctx.close();
            // 通知等待方
            if (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        error = cause;
        if (latch.getCount() > 0) {
            latch.countDown();
        }
        ctx.close();
    }
    public Throwable getError() {
        return error;
    }
    public CustomHttpResponse getResponse() {
        return response;
    }
    public void setError(Throwable error) {
        this.error = error;
    }
    public void setResponse(CustomHttpResponse response) {
        this.response = response;
    }
}
