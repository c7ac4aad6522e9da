package com.dalletor.imsdk.netty.core.handler;

import com.dalletor.imsdk.netty.core.encryption.EncryptionManager;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.crypto.SecretKey;

/**
 * The client's half of the key exchange, first in a new connection's pipeline. It sends its public key
 * as "u16 length | u16 noise length | public key (X.509) | noise", reads the server's key in the same
 * form, then puts the sealed frames in its place (SecureFrameCodec), lets onSecured add the handlers
 * that follow, and completes secured.
 */
public class KeyExchangeHandler extends ByteToMessageDecoder {
    /**
     * Random filler; the reader skips it.
     */
    private static final int NOISE_LENGTH = 16;
    private final CompletableFuture<SecretKey> secured;
    private final Consumer<ChannelPipeline> onSecured;
    private KeyPair keyPair;

    public KeyExchangeHandler(CompletableFuture<SecretKey> secured, Consumer<ChannelPipeline> onSecured) {
        this.secured = secured;
        this.onSecured = onSecured;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // A new key pair for each connection. EncryptionManager.initialize() must have run first.
        keyPair = EncryptionManager.getInstance().generateKeyPair();
        ctx.writeAndFlush(keyFrame(ctx.alloc(), keyPair.getPublic().getEncoded()));
        super.channelActive(ctx);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // Called again as more bytes arrive; the decoder keeps what is unread.
        byte[] serverKey = readKeyFrame(in);
        if (serverKey == null) {
            return;
        }
        SecretKey key = EncryptionManager.getInstance().agree(keyPair.getPrivate(), serverKey);
        // Order matters. The codec takes this handler's place, the following handlers are added
        // after it, and then this handler leaves. Bytes that came with the key frame go on to the
        // codec, and secured completes last, so connectServer resumes only with the pipeline
        // complete.
        SecureFrameCodec.install(ctx.pipeline(), ctx.name(), key);
        onSecured.accept(ctx.pipeline());
        ctx.pipeline().remove(this);
        secured.complete(key);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // No effect once secured is complete.
        secured.completeExceptionally(new IllegalStateException("Channel closed before key exchange completed"));
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // The close that follows also reaches channelInactive, which then has no effect.
        secured.completeExceptionally(cause);
        ctx.close();
    }

    /** "u16 length | u16 noise length | public key | noise", the length counting what follows it. */
    public static ByteBuf keyFrame(ByteBufAllocator alloc, byte[] publicKey) {
        byte[] noise = new byte[NOISE_LENGTH];
        new SecureRandom().nextBytes(noise);
        // The P-256 X.509 key is 91 bytes, so the length field is 2 + 91 + 16 = 109 and the frame
        // is 113 bytes.
        ByteBuf buf = alloc.buffer(4 + publicKey.length + NOISE_LENGTH);
        buf.writeShort(2 + publicKey.length + NOISE_LENGTH);
        buf.writeShort(NOISE_LENGTH);
        buf.writeBytes(publicKey);
        buf.writeBytes(noise);
        return buf;
    }

    /** The public key of a whole key frame at the reader index (consumed), or null while it is incomplete. */
    public static byte[] readKeyFrame(ByteBuf in) {
        // The length counts the bytes after the first u16, so the frame needs 2 + length readable
        // bytes.
        if (in.readableBytes() < 4 || in.readableBytes() < 2 + in.getUnsignedShort(in.readerIndex())) {
            return null;
        }
        int length = in.readUnsignedShort();
        int noiseLength = in.readUnsignedShort();
        // A noise length above length - 2 makes the size negative and throws. exceptionCaught
        // turns that into a failed exchange.
        byte[] publicKey = new byte[length - 2 - noiseLength];
        in.readBytes(publicKey);
        in.skipBytes(noiseLength);
        return publicKey;
    }
}
