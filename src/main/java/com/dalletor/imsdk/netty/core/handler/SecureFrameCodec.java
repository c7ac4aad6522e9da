package com.dalletor.imsdk.netty.core.handler;

import com.dalletor.imsdk.netty.core.encryption.EncryptionManager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.MessageToMessageCodec;

import java.util.List;

import javax.crypto.SecretKey;

/**
 * The frames after the key exchange: each is "u32 length | sealed bytes" (EncryptionManager), and
 * carries one serialized IMMessage. Inbound it hands on the opened bytes, outbound it seals them.
 */
public class SecureFrameCodec extends MessageToMessageCodec<ByteBuf, ByteBuf> {
    public static final String NAME = "secure-frame-codec";
    /**
     * 16 * 1024 * 1024 = 16777216 bytes; a frame whose length field is larger makes the decoder
     * fail instead of buffering it.
     */
    private static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;
    private final SecretKey key;

    public SecureFrameCodec(SecretKey key) {
        this.key = key;
    }

    /** Adds the length framing and this codec after the handler named after. */
    public static void install(ChannelPipeline pipeline, String after, SecretKey key) {
        // Length at offset 0, 4 bytes wide, no adjustment, 4 bytes stripped, so decode sees only
        // the sealed bytes. Inbound runs the decoder then this codec; outbound runs this codec
        // then the prepender, so sealing comes before the length is added.
        pipeline.addAfter(after, "frame-decoder", new LengthFieldBasedFrameDecoder(MAX_FRAME_LENGTH, 0, 4, 0, 4));
        pipeline.addAfter("frame-decoder", "frame-encoder", new LengthFieldPrepender(4));
        pipeline.addAfter("frame-encoder", NAME, new SecureFrameCodec(key));
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        // The bytes are copied because Netty releases msg once encode returns.
        out.add(Unpooled.wrappedBuffer(EncryptionManager.getInstance().seal(key, ByteBufUtil.getBytes(msg))));
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        // msg is one whole frame without its length prefix.
        out.add(Unpooled.wrappedBuffer(EncryptionManager.getInstance().open(key, ByteBufUtil.getBytes(msg))));
    }
}
