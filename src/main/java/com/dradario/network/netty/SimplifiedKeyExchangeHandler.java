/*
 * Runs an ECDH key agreement on secp256r1 as soon as the channel becomes active. It arms a
 * timeout, generates a client key pair and sends the encoded public key, framed with a length, a
 * noise length and random noise. The first inbound ByteBuf that parses in the same framing yields
 * the server key, from which the shared secret is computed and the completion flag set. The result
 * reaches the caller through the shared flag, error reference and latch; timeout, early close,
 * exceptions and send failures set errorRef and count the latch down. Below Android O, the
 * BouncyCastle "BC" provider is requested by name.
 */
package com.dradario.network.netty;

import android.os.Build;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.KeyAgreement;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import unnamed.TagLog;

public class SimplifiedKeyExchangeHandler extends ChannelInboundHandlerAdapter {
    private static final String TAG = "NetWork->SimplifiedKeyExchangeHandler";
    //椭圆曲线
    private static final String CURVE_NAME = "secp256r1";
    private static final String ALGORITHM = "ECDH";
    private static final String ALGORITHM_EC = "EC";
    private static final String PROVIDER = "BC";
    /**
     * Counted down once on success, and again on each failure path, so it may be counted down more
     * than once per handler.
     */
    private final CountDownLatch keyExchangeLatch;
    /**
     * Makes a second call to startKeyExchange return without generating a new key pair.
     */
    private volatile boolean keyExchangeStarted = false;
    private volatile KeyPair clientKeyPair;
    /**
     * The raw ECDH output from generateSecret. It is set only after a server reply has been
     * parsed.
     */
    private volatile byte[] sharedSecret;
    private final AtomicBoolean keyExchangeCompleted;
    private final AtomicReference<Throwable> errorRef;
    /**
     * Delay of the completion check scheduled in channelActive, measured from activation, so it
     * covers key generation as well.
     */
    private final long timeoutMs;
    /**
     * 构造函数
     *
     * @param keyExchangeLatch     密钥交换完成的同步锁
     * @param keyExchangeCompleted 密钥交换是否完成的标志
     * @param errorRef             错误引用
     * @param timeoutMs            密钥交换超时时间（毫秒）
     */
    public SimplifiedKeyExchangeHandler(CountDownLatch keyExchangeLatch,
                                        AtomicBoolean keyExchangeCompleted,
                                        AtomicReference<Throwable> errorRef,
                                        long timeoutMs) {
        this.keyExchangeLatch = keyExchangeLatch;
        this.keyExchangeCompleted = keyExchangeCompleted;
        this.errorRef = errorRef;
        this.timeoutMs = timeoutMs;
    }
    /**
     * Appends under a fixed name, so Netty rejects adding a second instance to the same pipeline.
     */
    public static void addToPipeline(ChannelPipeline pipeline,
                                     CountDownLatch keyExchangeLatch,
                                     AtomicBoolean keyExchangeCompleted,
                                     AtomicReference<Throwable> errorRef,
                                     long timeoutMs) {
        pipeline.addLast("simplified-key-exchange-handler",
                new SimplifiedKeyExchangeHandler(keyExchangeLatch, keyExchangeCompleted, errorRef, timeoutMs));
    }
    static {
        // Before O, any registered "BC" provider is replaced with the bundled
        // BouncyCastleProvider, so the lookups by name below resolve to it. If that fails, the add
        // is retried only when no SecurityManager is installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Security.removeProvider(PROVIDER);
                Security.addProvider(new BouncyCastleProvider());
            } catch (Exception e) {
                TagLog.error(TAG, "添加BouncyCastle提供者失败: " + e);
                if (System.getSecurityManager() == null) {
                    Security.addProvider(new BouncyCastleProvider());
                }
            }
        }
    }
    /**
     * 计算共享密钥
     *
     * @param privateKey 私钥
     * @param publicKey  公钥
     * @return 共享密钥
     */
    private byte[] computeSharedSecret(PrivateKey privateKey, PublicKey publicKey) {
        try {
            KeyAgreement keyAgreement;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyAgreement = KeyAgreement.getInstance(ALGORITHM);
            } else {
                keyAgreement = KeyAgreement.getInstance(ALGORITHM, PROVIDER);
            }
            // A two-party agreement needs one phase, hence lastPhase true. A null return on
            // failure is checked by performSimplifiedKeyExchange.
            keyAgreement.init(privateKey);
            keyAgreement.doPhase(publicKey, true);
            return keyAgreement.generateSecret();
        } catch (Exception e) {
            TagLog.error(TAG, "共享密钥计算失败: " + e);
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 创建密钥交换请求
     *
     * @param ctx         通道处理器上下文
     * @param clientPubKey 客户端公钥
     * @return 密钥交换请求消息
     */
    private ByteBuf createKeyExchangeRequest(ChannelHandlerContext ctx, byte[] clientPubKey) {
        // totalLength counts the noise-length field, 16 noise bytes and the key, but not the
        // leading length field, hence the extra 2 when allocating. A 91-byte key gives totalLength
        // 109 and a 111-byte buffer laid out as [109][16][key][noise].
        int totalLength = 2 + 16 + clientPubKey.length;
        ByteBuf buf = ctx.alloc().buffer(totalLength + 2);
        buf.writeShort(totalLength);
        buf.writeShort(16);
        buf.writeBytes(clientPubKey);
        // The noise follows the key. The receiver uses the noise-length field to strip it.
        byte[] noise = new byte[16];
        new SecureRandom().nextBytes(noise);
        buf.writeBytes(noise);
        return buf;
    }
    /**
     * 生成客户端密钥对
     *
     * @return 密钥对
     */
    private KeyPair generateKeyPair() {
        try {
            KeyPairGenerator keyPairGenerator;
            // From O upward the default provider's "EC" generator is used; below O, "ECDH" is
            // requested from BC.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM_EC);
            } else {
                keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM, PROVIDER);
            }
            ECGenParameterSpec ecGenSpec = new ECGenParameterSpec(CURVE_NAME);
            SecureRandom random = new SecureRandom();
            keyPairGenerator.initialize(ecGenSpec, random);
            return keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
            // Only InvalidAlgorithmParameterException gets a retry, which re-registers BC and uses
            // it at any SDK level. If the retry fails, the exception thrown wraps the first error.
            // Other failures are logged and rethrown, and startKeyExchange catches them.
            if (e instanceof InvalidAlgorithmParameterException) {
                try {
                    Security.removeProvider(PROVIDER);
                    Security.addProvider(new BouncyCastleProvider());
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM, PROVIDER);
                    ECGenParameterSpec ecGenSpec = new ECGenParameterSpec(CURVE_NAME);
                    SecureRandom random = new SecureRandom();
                    keyPairGenerator.initialize(ecGenSpec, random);
                    return keyPairGenerator.generateKeyPair();
                } catch (Exception retryEx) {
                    throw new RuntimeException("Failed to generate ECDH key pair: " + e, e);
                }
            }
            TagLog.error(TAG, "ECDH密钥对生成失败: " + e);
            e.printStackTrace();
            throw new RuntimeException("Failed to generate ECDH key pair: " + e, e);
        }
    }
    /**
     * 处理服务器的密钥交换响应
     *
     * @param ctx 通道处理器上下文
     * @param buf 响应数据
     * @return 是否成功处理了响应
     */
    private boolean handleKeyExchangeResponse(ChannelHandlerContext ctx, ByteBuf buf) {
        try {
            // At least the two 2-byte header fields must be present.
            if (buf.readableBytes() < 4) {
                TagLog.error(TAG, "响应数据长度不足");
                return false;
            }
            // As in the request, this length covers the noise-length field, the key and the noise.
            int responseLength = buf.readUnsignedShort();
            if (responseLength < 2 || responseLength > buf.readableBytes() + 2) {
                TagLog.error(TAG, "响应长度无效: " + responseLength);
                return false;
            }
            int noiseLength = buf.readUnsignedShort();
            if (noiseLength < 0 || noiseLength > responseLength - 2) {
                TagLog.error(TAG, "噪声长度无效: " + noiseLength);
                return false;
            }
            // For example, responseLength 109 with noiseLength 16 gives 109 - 2 - 16 = 91. A
            // noiseLength of 107 gives 0, which is rejected.
            int pubKeyLength = responseLength - 2 - noiseLength;
            if (pubKeyLength <= 0) {
                TagLog.error(TAG, "服务器公钥长度无效: " + pubKeyLength);
                return false;
            }
            byte[] serverPubKey = new byte[pubKeyLength];
            // readBytes throws if fewer bytes remain, and the catch below turns that into false.
            // Reading moves readerIndex, so the buffer passed downstream starts after the consumed
            // bytes.
            buf.readBytes(serverPubKey);
            // Noise is skipped only as far as it is present, so a reply with short trailing noise
            // still succeeds.
            buf.skipBytes(Math.min(noiseLength, buf.readableBytes()));
            if (performSimplifiedKeyExchange(serverPubKey)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            TagLog.error(TAG, "处理密钥交换响应失败: " + e);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 通知密钥交换完成
     * 将完成标志设置为true，并释放密钥交换锁
     */
    private void notifyKeyExchangeCompleted() {
        // compareAndSet lets only the first successful reply count the latch down.
        if (keyExchangeCompleted.compareAndSet(false, true)) {
            keyExchangeLatch.countDown();
        }
    }
    /**
     * 执行简化的密钥交换
     *
     * @param serverPubKeyBytes 服务器公钥字节数组
     * @return 密钥交换是否成功
     */
    private boolean performSimplifiedKeyExchange(byte[] serverPubKeyBytes) {
        // Every failure here returns false without touching errorRef, so channelRead leaves the
        // flag false and the wait goes on until the timeout, a close or a later reply that parses.
        try {
            if (serverPubKeyBytes == null) {
                TagLog.error(TAG, "服务器公钥无效");
                return false;
            }
            if (serverPubKeyBytes.length == 0) {
                TagLog.error(TAG, "服务器公钥无效");
                return false;
            }
            // A reply that arrives before startKeyExchange has produced a key pair is rejected.
            if (clientKeyPair == null) {
                TagLog.error(TAG, "客户端密钥对无效");
                return false;
            }
            PublicKey serverPublicKey = null;
            try {
                serverPublicKey = reconstructPublicKey(serverPubKeyBytes);
                if (serverPublicKey == null) {
                    TagLog.warn(TAG, "服务器公钥重构失败");
                    return false;
                }
            } catch (Exception e) {
                TagLog.error(TAG, "服务器公钥重构异常: " + e);
                return false;
            }
            try {
                // Assigned even when null. Only a non-empty secret counts as success.
                sharedSecret = computeSharedSecret(clientKeyPair.getPrivate(), serverPublicKey);
                if (sharedSecret != null && sharedSecret.length > 0) {
                    return true;
                } else {
                    TagLog.error(TAG, "共享密钥计算失败");
                    return false;
                }
            } catch (Exception e) {
                TagLog.error(TAG, "共享密钥计算异常: " + e);
                return false;
            }
        } catch (Exception e) {
            TagLog.error(TAG, "执行简化密钥交换失败: " + e);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 重构公钥
     *
     * @param encodedKey 编码后的公钥字节数组
     * @return 重构的公钥
     */
    private PublicKey reconstructPublicKey(byte[] encodedKey) {
        try {
            KeyFactory keyFactory;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyFactory = KeyFactory.getInstance(ALGORITHM_EC);
            } else {
                keyFactory = KeyFactory.getInstance(ALGORITHM, PROVIDER);
            }
            // Expects the X.509 SubjectPublicKeyInfo form, which is the same format getEncoded
            // yields for the client key sent in the request.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            TagLog.error(TAG, "公钥重构失败: " + e);
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 发送密钥交换请求
     *
     * @param ctx 通道处理器上下文
     */
    private void sendKeyExchangeRequest(ChannelHandlerContext ctx) {
        try {
            if (clientKeyPair == null) {
                throw new IllegalStateException("客户端密钥对未生成");
            }
            // An exception while building or writing the request sets errorRef and releases the
            // latch. The write future is not awaited.
            byte[] clientPubKeyBytes = clientKeyPair.getPublic().getEncoded();
            ByteBuf request = createKeyExchangeRequest(ctx, clientPubKeyBytes);
            ctx.writeAndFlush(request);
        } catch (Exception e) {
            TagLog.error(TAG, "发送密钥交换请求失败: " + e);
            e.printStackTrace();
            errorRef.set(e);
            keyExchangeLatch.countDown();
        }
    }
    /**
     * 开始密钥交换
     *
     * @param ctx 通道处理器上下文
     */
    private void startKeyExchange(ChannelHandlerContext ctx) {
        try {
            if (keyExchangeStarted) {
                return;
            }
            keyExchangeStarted = true;
            // generateKeyPair throws on failure, which lands in the catch below and reports the
            // error through errorRef and the latch.
            clientKeyPair = generateKeyPair();
            sendKeyExchangeRequest(ctx);
        } catch (Exception e) {
            TagLog.error(TAG, "开始密钥交换失败: " + e);
            e.printStackTrace();
            errorRef.set(e);
            keyExchangeLatch.countDown();
        }
    }
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Scheduled on the channel's event loop before the exchange starts. When it fires, it does
        // nothing if completion was already flagged.
        ctx.executor().schedule(() -> {
            if (!keyExchangeCompleted.get()) {
                TagLog.error(TAG, "密钥交换超时，超时时间: " + timeoutMs + "ms");
                errorRef.set(new RuntimeException("Key exchange timeout after " + timeoutMs + "ms"));
                keyExchangeLatch.countDown();
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
        startKeyExchange(ctx);
        // The active event is passed on down the pipeline only after the request has been written.
        super.channelActive(ctx);
    }
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        TagLog.error(TAG, "通道断开，密钥交换验证结束");
        // A close is reported as an error only while the exchange is incomplete.
        if (!keyExchangeCompleted.get()) {
            errorRef.set(new RuntimeException("Channel closed before key exchange completed"));
            keyExchangeLatch.countDown();
        }
        super.channelInactive(ctx);
    }
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Only ByteBuf messages are parsed, and only until completion. After that, every message
        // passes through untouched.
        if (msg instanceof ByteBuf && !keyExchangeCompleted.get()) {
            ByteBuf responseBuf = (ByteBuf) msg;
            if (handleKeyExchangeResponse(ctx, responseBuf)) {
                notifyKeyExchangeCompleted();
            }
        }
        // Every message is forwarded without being released here, including the key-exchange
        // reply, whose reader index has moved past the parsed bytes.
        super.channelRead(ctx, msg);
    }
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        TagLog.error(TAG, "密钥交换验证过程中发生异常: " + cause);
        cause.printStackTrace();
        // Sets errorRef and counts the latch down even after completion, then passes the exception
        // on.
        errorRef.set(cause);
        keyExchangeLatch.countDown();
        super.exceptionCaught(ctx, cause);
    }
}
