/*
 * init() must run before connect(): it closes any earlier session, then builds a fresh dispatcher,
 * timeout and ping managers, a one-thread event loop and a one-thread reconnect executor. Each
 * connection attempt runs on that reconnect thread, and isReconnecting lets only one attempt run
 * at a time. The channel field is volatile because the reconnect thread writes it while senders,
 * handlers and the event loop read it. serverList and serverIndex are changed under the object's
 * lock.
 */
package com.dalletor.imsdk.netty.core.client;

import com.dalletor.imsdk.netty.core.MsgDispatcher;
import com.dalletor.imsdk.netty.core.handler.HeartbeatHandler;
import com.dalletor.imsdk.netty.core.handler.KeyExchangeHandler;
import com.dalletor.imsdk.netty.core.handler.TCPReadHandler;
import com.dalletor.imsdk.netty.core.listener.ImConnectStatusCallback;
import com.dalletor.imsdk.netty.core.listener.MessageSendStatusCallback;
import com.dalletor.imsdk.netty.core.listener.OnEventListener;
import com.dalletor.imsdk.netty.core.manager.ActiveTriggerPingManager;
import com.dalletor.imsdk.netty.core.manager.MsgTimeoutTimerManager;
import com.dalletor.imsdk.netty.core.util.Logger;
import com.dalletor.imsdk.netty.request.TcpHttpClient;
import com.dalletor.imsdk.proto.message.IMAuthMessage;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;
import com.dalletor.imsdk.proto.message.ResponseMessage;
import com.dalletor.imsdk.racing.model.NodeInfo;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import unnamed.ImChatSdk;
import unnamed.SdkConfig;

/**
 * The IM connection over Netty. It connects to the addresses of the SDK's settings in turn (a connect,
 * then the key exchange), authenticates, sends heartbeats, resends chat messages until their receipt
 * comes (MsgTimeoutTimerManager), and reconnects, to the next address, when the connection drops or
 * stops answering. The app's client is getInstance(); another user's can be made with new.
 */
public class NettyTcpClient implements ImClient {
    /**
     * After the TCP connect succeeds, the attempt waits this long for the key exchange; on timeout
     * the channel is closed and the attempt counts as failed.
     */
    private static final long KEY_EXCHANGE_TIMEOUT_MS = 10_000;
    private static final NettyTcpClient INSTANCE = new NettyTcpClient();

    private OnEventListener eventListener;
    private MessageSendStatusCallback sendStatusCallback;
    private ImConnectStatusCallback connectStatusCallback;
    private MsgDispatcher msgDispatcher;
    private MsgTimeoutTimerManager msgTimeoutTimerManager;
    private ActiveTriggerPingManager activeTriggerPingManager;
    private EventLoopGroup loopGroup;
    private ExecutorService reconnectExecutor;
    private final List<String> serverList = new ArrayList<>();
    /**
     * Position in serverList of the address that connectServer uses; nextServer wraps it modulo
     * the list size.
     */
    private int serverIndex;
    private String currentHost;
    private int currentPort;
    private volatile Channel channel;
    /**
     * Starts true, so resetConnect and close do nothing until init() has run.
     */
    private volatile boolean isClosed = true;
    /**
     * Set under the lock in resetConnect and cleared by the reconnect thread, so a second attempt
     * cannot overlap a running one.
     */
    private volatile boolean isReconnecting;
    /**
     * Heartbeats sent since the last pong; reset on every pong and on each newly secured
     * connection.
     */
    private volatile int lostHeartbeats;

    public static NettyTcpClient getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(OnEventListener eventListener, MessageSendStatusCallback sendStatusCallback,
                                  ImConnectStatusCallback connectStatusCallback) {
        // On the first call isClosed is still true and close returns at once; on later calls the
        // old executor, channel and loop group are shut down before being replaced.
        close();
        this.eventListener = eventListener;
        this.sendStatusCallback = sendStatusCallback;
        this.connectStatusCallback = connectStatusCallback;
        msgDispatcher = new MsgDispatcher(this, eventListener, sendStatusCallback);
        activeTriggerPingManager = new ActiveTriggerPingManager(this);
        msgTimeoutTimerManager = new MsgTimeoutTimerManager(this, activeTriggerPingManager);
        loopGroup = new NioEventLoopGroup(1);
        reconnectExecutor = Executors.newSingleThreadExecutor();
        // Cleared only after everything above exists, so resetConnect cannot reach an executor or
        // callback that is still null.
        isClosed = false;
        isReconnecting = false;
        updateUrlList();
    }

    @Override
    public void connect() {
        resetConnect(true);
    }

    @Override
    public void resetConnect() {
        resetConnect(false);
    }

    @Override
    public void resetConnect(boolean isFirst) {
        synchronized (this) {
            // Check and set under the lock: a call while closed, or while an attempt is already
            // running (for example a heartbeat loss during reconnect), returns without doing
            // anything.
            if (isClosed || isReconnecting) {
                return;
            }
            isReconnecting = true;
        }
        // Runs on the caller's thread, before the attempt is queued.
        connectStatusCallback.onConnecting();
        reconnectExecutor.execute(() -> reconnect(isFirst));
    }

    /** Runs on the reconnect thread: tries each address reconnectCount times, starting with the next. */
    private void reconnect(boolean isFirst) {
        // The old channel's close is handled to the end before any new connection starts.
        closeChannel();
        if (!isFirst) {
            nextServer();
        }
        try {
            while (!isClosed) {
                if (eventListener.isNetworkAvailable()) {
                    // One round visits each address once, starting at the current one, because
                    // nextServer() runs after each address; with 3 addresses and index 2 it tries
                    // 2, 0, 1 and ends back at 2.
                    for (int i = 0; i < serverList.size() && !isClosed; i++, nextServer()) {
                        // At least one try per address, even when reconnectCount is 0 or negative.
                        for (int j = 0; j < Math.max(1, eventListener.getReconnectCount()) && !isClosed; j++) {
                            // The delay grows linearly with the try number: with interval 2000 and
                            // count 3, the waits before the tries are 0, 2000 and 4000 ms.
                            Thread.sleep((long) eventListener.getReconnectInterval() * j);
                            if (connectServer()) {
                                // Cleared before onSecured, so a failure during auth can start a
                                // new attempt.
                                isReconnecting = false;
                                onSecured();
                                return;
                            }
                        }
                    }
                }
                // Also reached without any try when the network is unavailable.
                Logger.e("IM连接失败，所有地址均不可用: " + serverList);
                connectStatusCallback.onConnectFailed();
                // Without periodic reconnect a single failed round ends the attempt; otherwise the
                // thread waits for the heartbeat interval, but at least 1 s, and starts another
                // round.
                if (!eventListener.isPeriodReconnect()) {
                    break;
                }
                Thread.sleep(Math.max(1000, eventListener.getHeartbeatInterval()));
            }
        } catch (InterruptedException e) {
            // closed
        }
        // Reached after a break or after the interrupt that close() sends through shutdownNow.
        isReconnecting = false;
    }

    private synchronized void nextServer() {
        // An empty list leaves the index unchanged.
        if (!serverList.isEmpty()) {
            serverIndex = (serverIndex + 1) % serverList.size();
        }
    }

    /** Connects to the current address and waits for the key exchange; true when the channel is secured. */
    private boolean connectServer() throws InterruptedException {
        String server;
        // Read under the lock because updateUrlList may rebuild the list at the same time.
        synchronized (this) {
            if (serverList.isEmpty()) {
                return false;
            }
            server = serverList.get(serverIndex);
        }
        int colon = server.lastIndexOf(':');
        currentHost = server.substring(0, colon);
        currentPort = Integer.parseInt(server.substring(colon + 1));
        // KeyExchangeHandler completes this with the agreed key, or completes it exceptionally
        // when the channel closes or fails first.
        CompletableFuture<SecretKey> secured = new CompletableFuture<>();
        Bootstrap bootstrap = new Bootstrap().group(loopGroup).channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true).option(ChannelOption.SO_KEEPALIVE, true)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // At first only the key exchange sits in the pipeline; the idle, heartbeat
                        // and read handlers are added by its callback after the sealed-frame codec
                        // is installed, so they never receive the plain key frames.
                        ch.pipeline().addLast("key-exchange", new KeyExchangeHandler(secured, pipeline -> pipeline.addLast(
                                new IdleStateHandler(0, eventListener.getHeartbeatInterval(), 0, TimeUnit.MILLISECONDS),
                                new HeartbeatHandler(NettyTcpClient.this),
                                new TCPReadHandler(NettyTcpClient.this, sendStatusCallback))));
                    }
                });
        // A value of zero or below leaves Netty's default connect timeout in place.
        if (eventListener.getConnectTimeout() > 0) {
            bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, eventListener.getConnectTimeout());
        }
        // Blocks the reconnect thread; an interrupt from close() surfaces here as
        // InterruptedException.
        ChannelFuture future = bootstrap.connect(currentHost, currentPort).await();
        if (!future.isSuccess()) {
            Logger.e("连接失败: " + server + ", " + future.cause());
            return false;
        }
        // Stored before the wait, so closeChannel can close it when the exchange fails.
        channel = future.channel();
        try {
            secured.get(KEY_EXCHANGE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // A close() during the wait makes the attempt count as failed.
            return !isClosed;
        } catch (InterruptedException e) {
            // Rethrown so that close() ends the reconnect loop instead of moving on to the next
            // try.
            throw e;
        } catch (Exception e) {
            Logger.e("密钥交换失败: " + server + ", " + e);
            closeChannel();
            return false;
        }
    }

    /** The channel is secured: authenticate, or report connected without auth when there is no user. */
    private void onSecured() {
        lostHeartbeats = 0;
        Logger.i("连接成功: " + getCurrentServer());
        // With no auth message there is no signed-in user, so the connection is reported as
        // connected but not authenticated.
        if (eventListener.getAuthMessage() != null) {
            authenticate();
        } else {
            connectStatusCallback.onConnected(false);
        }
    }

    /**
     * Closes the channel and waits until the event loop has finished the close, so that its inactive
     * event is handled before anything of a new connection.
     */
    private void closeChannel() {
        Channel old = channel;
        channel = null;
        if (old != null) {
            // Waits for the close, then for an empty task on the same event loop; because that
            // loop runs its tasks in order, the empty task finishes only after the close's
            // inactive events have been handled.
            old.close().awaitUninterruptibly();
            old.eventLoop().submit(() -> { }).awaitUninterruptibly();
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            if (isClosed) {
                return;
            }
            isClosed = true;
        }
        // Interrupts the reconnect thread's sleeps and waits.
        reconnectExecutor.shutdownNow();
        Channel old = channel;
        channel = null;
        if (old != null) {
            old.close().awaitUninterruptibly();
        }
        // No quiet period, and at most one second for the loop to shut down.
        loopGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    @Override
    public void authenticate() {
        // Before init() there is no listener, so nothing is sent.
        IMAuthMessage auth = eventListener == null ? null : eventListener.getAuthMessage();
        if (auth != null) {
            sendMsg(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMAuthMessage).setAuthMessage(auth).build(), false);
        }
    }

    /** The server's answer to the auth message. */
    public void receivedAuthResult(boolean success) {
        if (success) {
            connectStatusCallback.onConnected(true);
        } else {
            connectStatusCallback.onTokenExpired();
        }
    }

    /** Called when nothing has been written for the heartbeat interval. */
    public void sendHeartbeat() {
        // The threshold is checked before counting up: with a limit of 3, pings go out at counts
        // 0, 1 and 2, and the fourth idle event with 3 unanswered pings reconnects to the next
        // address.
        if (lostHeartbeats >= eventListener.connectionUnavailableLostHeartbeatCount()) {
            Logger.e("心跳连续" + lostHeartbeats + "次未响应，重连");
            resetConnect(false);
            return;
        }
        // Counted before the write, so a ping that fails to send also counts as lost.
        lostHeartbeats++;
        sendMsg(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMPingMessage)
                .setPingMessage(getHeartbeatMessage()).build(), false);
    }

    /** The server answered a ping. */
    public void receivedPong(IMPingMessage ping) {
        lostHeartbeats = 0;
        // The pong also clears its ping, matched by msgId, from the send-fail ping manager.
        msgTimeoutTimerManager.getMsgSendFailPingManager().remove(ping.getMsgId());
    }

    @Override
    public void sendMsg(IMMessage msg) {
        sendMsg(msg, true);
    }

    @Override
    public void sendMsg(IMMessage msg, boolean isJoinTimeoutManager) {
        boolean isChat = msg.getDataType() == IMMessage.DataType.IMChatMessage;
        boolean isRead = isChat && msg.getChatMessage().getMType() == IMChatMessage.MessageType.HaveReadMessage;
        // chat messages wait for their receipt; the timer resends them, also while disconnected
        if (isJoinTimeoutManager && isChat && !isRead) {
            // Read receipts are not tracked; resends pass isJoinTimeoutManager false so a message
            // is not added a second time.
            msgTimeoutTimerManager.add(msg);
        }
        // Only read receipts and request messages report their result; a failed chat, ping or auth
        // write is not reported here.
        boolean reportsResult = isRead || msg.getDataType() == IMMessage.DataType.RequestMessage;
        // A local copy, because another thread may null the field between the check and the write.
        Channel current = channel;
        if (current == null || !current.isActive()) {
            if (reportsResult) {
                msgDispatcher.sendFailed(msg, true, new IllegalStateException("IM connection is not active"));
            }
            return;
        }
        // Writes the serialized message bytes; the codec installed during the key exchange seals
        // them on the way out.
        current.writeAndFlush(Unpooled.wrappedBuffer(msg.toByteArray())).addListener(future -> {
            if (!future.isSuccess() && reportsResult) {
                msgDispatcher.sendFailed(msg, true, future.cause());
            } else if (future.isSuccess() && isRead) {
                // Of all message types, only read receipts report success here.
                sendStatusCallback.sendSuccess(msg);
            }
        });
    }

    @Override
    public void handleHttpResponse(ResponseMessage response) {
        TcpHttpClient.handleHttpResponse(response);
    }

    @Override
    public synchronized void updateUrlList() {
        SdkConfig config = ImChatSdk.getInstance().getSdkConfig();
        // Rebuilt from the node list, each node's server taken as "host:port".
        serverList.clear();
        if (config.getNodeList() != null) {
            for (NodeInfo node : config.getNodeList()) {
                serverList.add(node.getServer());
            }
        }
        // indexOf gives -1 when the saved address is not in the list, so the index falls back to
        // 0; with list [a, b, c] and saved address b it is 1.
        serverIndex = Math.max(0, serverList.indexOf(config.getTcpAddress()));
    }

    @Override
    public void setAppStatus(int status) {
        // back in the foreground: check the connection with a ping that must be answered in time
        if (status == 0 && channel != null && channel.isActive()) {
            IMPingMessage ping = getHeartbeatMessage();
            // The ping is registered with the manager before it is written.
            activeTriggerPingManager.add(ping);
            sendMsg(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMPingMessage).setPingMessage(ping).build(), false);
        }
    }

    @Override
    public MsgTimeoutTimerManager getMsgTimeoutTimerManager() {
        return msgTimeoutTimerManager;
    }

    @Override
    public MsgDispatcher getMsgDispatcher() {
        return msgDispatcher;
    }

    @Override
    public ImConnectStatusCallback getImConnectStatusCallback() {
        return connectStatusCallback;
    }

    @Override
    public IMPingMessage getHeartbeatMessage() {
        return eventListener.getHeartbeatMessage();
    }

    @Override
    public int getResendCount() {
        return eventListener.getResendCount();
    }

    @Override
    public int getResendInterval() {
        return eventListener.getResendInterval();
    }

    @Override
    public String getCurrentServer() {
        // Before the first connect, this gives "null:0".
        return currentHost + ":" + currentPort;
    }

    public String getCurrentHost() {
        return currentHost;
    }

    public int getCurrentPort() {
        return currentPort;
    }
}
