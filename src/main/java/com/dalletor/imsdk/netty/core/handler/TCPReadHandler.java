/*
 * Reads inbound frames from the IM server connection, turns them into IMMessage objects and routes
 * each one by data type. Response messages go to the client's response handler, on a background
 * thread when the body exceeds 1 MB. Chat ACKs and read receipts settle pending sends through the
 * timeout manager and the send-status callback. Incoming single or group chat messages get an ACK
 * sent back, and every type except responses then reaches the message dispatcher. channelActive
 * and channelRead stamp two timestamps that the disconnect report later uses. On channelInactive
 * or exceptionCaught the handler builds a JSON report of channel, socket, network and exception
 * state, shuts down the batching handler, marks the SDK disconnected, closes the channel and asks
 * the client to reconnect.
 */
package com.dalletor.imsdk.netty.core.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dalletor.imsdk.netty.core.client.ImClient;
import com.dalletor.imsdk.netty.core.listener.MessageSendStatusCallback;
import com.dalletor.imsdk.netty.core.util.Logger;
import com.dalletor.imsdk.netty.im.utils.CThreadPoolExecutor;
import com.dalletor.imsdk.proto.message.ChatType;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMChatMessageACK;
import com.dalletor.imsdk.proto.message.IMChatMessageToACK;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMServerMessage;
import com.dalletor.imsdk.proto.message.MsgHaveReadMessage;
import com.dalletor.imsdk.proto.message.ResponseMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import unnamed.DeviceUtils;
import unnamed.FileLogger;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;
import unnamed.MessageLogger;

/**
 * 处理收到服务端返回的消息，以及连接断开、异常处理等
 */
public class TCPReadHandler extends ChannelInboundHandlerAdapter {


    /**
     * Prefix for log lines and the tag passed to the message logger in processMessageInternal.
     */
    private final String TAG = "『TCPReadHandler』";
    /**
     * Client that owns the connection; supplies the timeout manager, dispatcher, sendMsg for reply
     * ACKs, HTTP response handling and the reconnect entry point.
     */
    private ImClient imClient;
    /**
     * Receives sendSuccess when a server ACK or read receipt matches a message that is still
     * pending in the timeout manager.
     */
    private MessageSendStatusCallback mSendStatusCallback;

    // 时间记录，用于智能分析断连原因
    private long channelCreateTime = 0;
    /**
     * Wall-clock milliseconds of the last channelRead or of channelActive, and 0 until the channel
     * first becomes active; with channelCreateTime it gives the idle and connection durations in
     * the disconnect report.
     */
    private long lastActiveTime = 0;
    
    // 高性能消息处理器
    private HighPerformanceMessageHandler highPerformanceHandler;

    /**
     * Builds the batching message handler with a processor whose single and batch callbacks both
     * end in processMessageInternal.
     */
    public TCPReadHandler(ImClient imClient, MessageSendStatusCallback callback) {
        this.imClient = imClient;
        this.mSendStatusCallback = callback;
        
        // 初始化高性能消息处理器
        this.highPerformanceHandler = new HighPerformanceMessageHandler(
            new HighPerformanceMessageHandler.MessageProcessor() {
                @Override
                public void processMessage(IMMessage message) {
                    processMessageInternal(message);
                }
                
                @Override
                public void processBatch(java.util.List<IMMessage> messages) {
                    // Each message in a batch takes the same per-message path in list order; an
                    // exception in one is caught inside processMessageInternal and does not stop
                    // the rest.
                    for (IMMessage message : messages) {
                        processMessageInternal(message);
                    }
                }
            }
        );
    }

    /**
     * 收到消息
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Stamped before any parsing, so even frames that fail to decode count as activity for the
        // idle-time diagnosis.
        lastActiveTime = System.currentTimeMillis(); // 记录消息读取时间
        
        // Raw buffers are decoded here, already decoded IMMessage objects take the second branch,
        // and any other object is passed unchanged to the next inbound handler.
        if (msg instanceof ByteBuf) {
            ByteBuf secretByteBuf = (ByteBuf) msg;
            try {
                // 读取ByteBuf中的数据到byte数组
                byte[] bytes = new byte[secretByteBuf.readableBytes()];
                // Copies every readable byte, so the whole buffer is parsed as one serialized
                // IMMessage.
                secretByteBuf.readBytes(bytes);
    
                // 解析为IMMessage对象
                IMMessage receivedSecretIMMessage = IMMessage.parseFrom(bytes);
                Logger.d(String.format("收到解密消息，消息内容：%s", receivedSecretIMMessage));
                // Messages without a data type are only logged and never routed.
                if (receivedSecretIMMessage != null && receivedSecretIMMessage.getDataType() != null) {
                    processMessage(receivedSecretIMMessage);
                } else {
                    MessageLogger.getInstance().log("『TCPReadHandler』", "IMMessage: " + (receivedSecretIMMessage != null ? "message.getDataType() == null" : "null"));
                }
            } catch (Exception e) {
                // Parse failures are logged and swallowed; the buffer is still released in finally
                // and the connection stays open.
                Logger.e("解析解密消息失败: " + e);
            } finally {
                // 释放ByteBuf
                secretByteBuf.release();
            }
        } else if (msg instanceof IMMessage) {
            IMMessage message = (IMMessage) msg;
            Logger.d(String.format("收到消息，消息内容：%s", message));
            if (message != null && message.getDataType() != null) {
                processMessage(message);
            } else {
                MessageLogger.getInstance().log("『TCPReadHandler』", "IMMessage: " + (message != null ? "message.getDataType() == null" : "null"));
            }
        } else {
            // The adapter's default forwards the object with ctx.fireChannelRead, which leaves its
            // release to the later handler.
            super.channelRead(ctx, msg);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Inactivity is propagated to later handlers first; the report is built before close, so
        // the channel flags show the state Netty delivered.
        super.channelInactive(ctx);
        Channel channel = ctx.channel();
        String detailedInfo = collectChannelDetailInfo(channel, "channelInactive", null);
        Logger.e("TCPReadHandler channelInactive(),  channel已失效, 当前连接: " + (imClient != null ? imClient.getCurrentServer() : "null") + ", detailedInfo= \n" + detailedInfo);
        FileLogger.getInstance().log("TCPReadHandler", "channelInactive, channel已失效, 当前连接: " + (imClient != null ? imClient.getCurrentServer() : "null") + ", detailedInfo= " + detailedInfo);
        
        // 清理高性能消息处理器
        if (highPerformanceHandler != null) {
            // Stops the batching handler tied to this connection before reconnecting.
            highPerformanceHandler.shutdown();
        }
        
        // The flag is cleared before the reconnect call, so SDK code that checks it sees the
        // connection as down during the retry.
        ImChatSdk.getInstance().setTcpConnected(false);
        // 关闭当前失效的channel连接
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        Logger.d("当前channel已失效，准备重连");
        // A lost channel passes false to resetConnect; exceptionCaught uses the same argument.
        imClient.resetConnect(false); // channel失效，走重连逻辑
    }

    /**
     * 发生异常时的处理方法，用于关闭连接并尝试重新连接
     * @param ctx ChannelHandlerContext，代表一个Channel
     * @param cause 异常原因
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The adapter's default forwards the exception to the next handler with
        // fireExceptionCaught before this handler tears the connection down.
        super.exceptionCaught(ctx, cause);
        // Passing the cause to the report adds its type, message, mapped reason, retryability, top
        // stack frames and first nested cause.
        Channel channel = ctx.channel();

        // 1. 收集详细日志信息
        String detailedInfo = collectChannelDetailInfo(channel, "exceptionCaught", cause);
        Logger.e("TCPReadHandler exceptionCaught(), 发生异常，当前连接: " + (imClient != null ? imClient.getCurrentServer() : "null") + ", detailedInfo= \n" + detailedInfo);
        FileLogger.getInstance().log("TCPReadHandler", "exceptionCaught, 发生异常，当前连接: " + (imClient != null ? imClient.getCurrentServer() : "null") + ", detailedInfo= " + detailedInfo);
        
        // 2. 清理高性能消息处理器
        if (highPerformanceHandler != null) {
            highPerformanceHandler.shutdown();
        }
        
        ImChatSdk.getInstance().setTcpConnected(false);
        // 关闭当前失效的channel连接
        if (channel != null) {
            // Closing an active channel makes Netty fire channelInactive, which runs its own
            // shutdown, flag reset and resetConnect(false) while this handler is still in the
            // pipeline.
            channel.close();
            ctx.close();
        }
        // 触发重连机制
        Logger.e("当前长连接异常，准备重连");
        imClient.resetConnect(false);
    }
    

    
    /**
     * 统一的消息处理入口
     */
    private void processMessage(IMMessage message) {
        // When the batching handler is present the message is queued and handled later through the
        // constructor's processor; the direct call below runs only when the field is null.
        if (highPerformanceHandler != null) {
            highPerformanceHandler.addMessage(message);
            return;
        } 
        processMessageInternal(message);
        
    }

    /**
     * 实际消息处理逻辑
     */
    private void processMessageInternal(IMMessage message) {
        try {

            // Every routed message is serialized to JSON for the message log before its type is
            // examined.
            MessageLogger.getInstance().log(TAG, JsonUtils.getGson().toJson(message));

            IMMessage.DataType dataType = message.getDataType();
            Logger.d(TAG + " processMessage处理消息，类型: " + dataType);

            // Response messages end with the return below, so they never reach ACK handling or the
            // dispatcher.
            if (dataType == IMMessage.DataType.ResponseMessage) {
                // 处理HTTP响应消息
                ResponseMessage responseMessage = message.getResponseMessage();
                Logger.d(TAG + " ✅ 收到HTTP响应消息！RequestId: " + (responseMessage != null ? responseMessage.getRequestId() : "null") + ", Status: " + (responseMessage != null ? responseMessage.getStatus() : "null"));
                if (responseMessage != null) {
                    Logger.d(TAG + " 调用imClient.handleHttpResponse处理响应");
                    
                    // 检测是否为大数据量响应（超过1MB）
                    if (isLargeResponse(responseMessage)) {
                        // Bodies over 1 MB are handed to a background thread so this thread is not
                        // held by handleHttpResponse; smaller ones are handled inline.
                        processLargeResponseAsync(responseMessage);
                    } else {
                        imClient.handleHttpResponse(responseMessage);
                    }
                    
                    // For the asynchronous branch this only means the task was submitted.
                    Logger.d(TAG + " HTTP响应处理完成");
                } else {
                    Logger.e(TAG + " ResponseMessage为null！");
                }
                return;
            }

            if (dataType == IMMessage.DataType.IMChatMessageACK) {
                IMChatMessageACK ack = message.getChatMessageAck();
                // remove returns the pending message stored under the ACK id, or null when none
                // matches, in which case no callback fires; the ACK message then continues on to
                // dispatch.
                IMMessage imMessage = imClient.getMsgTimeoutTimerManager().remove(ack.getAckMsgId());
                if (imMessage != null) { // 发送成功的回调
                    mSendStatusCallback.sendSuccess(imMessage, ack);
                }
            }

            // 处理服务端消息
            if (dataType == IMMessage.DataType.IMServerMessage) {
                IMServerMessage serverMessage = message.getServerMessage();
                // Only read-receipt server messages settle pending sends; other server message
                // types are just dispatched.
                if (serverMessage != null && serverMessage.getSMsgType() == IMServerMessage.ServerMsgType.MsgHaveReadMessage) {
                    MsgHaveReadMessage msgHaveReadMessage = serverMessage.getMsgHaveReadMessage();
                    // The lookup uses the receipt's client message id. A synthetic ACK is built so
                    // the callback gets the same type as for a real ACK, with that id as both ack
                    // and client id and the server msgId taken from the receipt.
                    IMMessage imMessage = imClient.getMsgTimeoutTimerManager().remove(msgHaveReadMessage.getCMsgId());
                    if (imMessage != null) { // 发送成功的回调
                        // The send time is the pending message's own.
                        mSendStatusCallback.sendSuccess(imMessage, buildAck(msgHaveReadMessage.getCMsgId(), msgHaveReadMessage.getMsgId(),  imMessage.getChatMessage().getSendTime()));
                    }
                }
            }

            if (dataType == IMMessage.DataType.IMChatMessage) {
                IMChatMessage chatMessage = message.getChatMessage();
                // The chat type decides whether a reply ACK is needed.
                ChatType chatType = chatMessage.getCType();

                // 单聊和群聊消息收到后需要回复ack
                if (chatType == ChatType.SingleChat || chatType == ChatType.GroupChat) {
                    // Only single and group chats are acknowledged, and the ACK is sent before the
                    // message is dispatched.
                    IMMessage ackMessage = buildToAck(chatMessage);
                    Logger.d("收到消息后回复的ack：" + ackMessage);
                    imClient.sendMsg(ackMessage);
                }
            }

            // 消息分发
            imClient.getMsgDispatcher().receivedMsg(message);

        } catch (Exception e) {
            // Any failure while routing, including one thrown by a callback or the dispatcher, is
            // logged and dropped so the read path and batch loop keep going.
            Logger.e("处理消息异常: " + e);
        }
    }

    /**
     * Used for read receipts: the ack id and the client message id both get the pending message's
     * id, the server id goes into msgId and the send time comes from the caller.
     */
    private IMChatMessageACK buildAck(String ackMsgId, String msgId, long timestamp) {
        return IMChatMessageACK.newBuilder()
                .setAckMsgId(ackMsgId)
                .setCMsgId(ackMsgId)
                .setMsgId(msgId)
                .setSendTime(timestamp)
                .build();
    }

    /**
     * 收到消息后回复的ack
     */
    private IMMessage buildToAck(IMChatMessage message) {
        // The ACK target falls back to toUid when to is empty, at most 6 characters long, or when
        // the sender equals toUid. Example: to = "g12" (3 characters) gives toUid; to = "1234567"
        // with from != toUid is kept.
        String to = message.getTo();
        if (TextUtils.isEmpty(to) || to.length() <= 6 || Objects.equals(message.getFrom(), message.getToUid())) {
            to = message.getToUid();
        }
        // Each ACK gets a fresh event id; ctype is set to SingleChat for both single and group
        // messages, and the source string tags this Android client.
        IMChatMessageToACK ack = IMChatMessageToACK.newBuilder()
                .setEventId(getMsgId()) // 消息事件id
                .setMsgId(message.getMsgId() )// 消息id
                .setSMsgId(message.getSMsgId()) // smsg_id
                .setTo(to)
                .setFrom(message.getFrom()) // from_id
                .setCType(ChatType.SingleChat) // ctype
                .setToSource(getToSource()) // 渠道
                .build();
        return IMMessage.newBuilder()
                .setDataType(IMMessage.DataType.IMChatMessageToACK)
                .setChatMessageToAck(ack)
                .build();
    }

    /**
     * 获取渠道标识
     */
    private String getToSource() {
        // Falls back to the application context when the SDK holds none, then prefixes the
        // DeviceUtils source with ANDROID_.
        Context context = ImChatSdk.getInstance().getContext();
        if (context == null) {
            context = Utils.getApp();
        }
        return "ANDROID_" + DeviceUtils.getSource(context);
    }

    /**
     * 生成通用的msgId
     */
    private String getMsgId() {
        // A random UUID's 36-character text minus its four hyphens gives a 32-character lowercase
        // hex id.
        String msgId = UUID.randomUUID().toString().toLowerCase(); // 生成uuid
        msgId = msgId.replace("-",""); // 去掉-
        return msgId;
    }

    /**
     * 分析断连原因
     * @param cause 异常
     * @return 断连原因描述
     */
    private String analyzeDisconnectReason(Throwable cause) {
        // Maps an exception to a readable cause by substring tests on the class name and the
        // lowercased message. The checks run in order and the first match wins, so an IOException
        // whose message says "broken pipe" is reported as a reset, not as the generic IO case near
        // the end.
        if (cause == null) {
            return "无异常信息";
        }
        
        String exceptionType = cause.getClass().getName();
        String message = cause.getMessage() != null ? cause.getMessage().toLowerCase() : "";
        
        // 连接被重置
        if (exceptionType.contains("IOException")
                && (message.contains("connection reset") || message.contains("broken pipe"))) {
            return "网络连接被重置（服务端或网络中断可能性较大）";
        }
        
        // 超时异常
        if (exceptionType.contains("TimeoutException") || exceptionType.contains("ConnectTimeoutException")) {
            return "连接超时（网络不稳定或服务端响应慢）";
        }
        
        // SSL/TLS异常
        if (exceptionType.contains("SSLException")) {
            return "SSL/TLS握手失败（证书问题或加密协议不匹配）";
        }
        
        // 读写超时
        if (exceptionType.contains("ReadTimeoutException")) {
            return "读取超时（服务端长时间无响应）";
        }
        if (exceptionType.contains("WriteTimeoutException")) {
            return "写入超时（网络拥堵或发送缓冲区满）";
        }
        
        // 远程主机关闭连接
        if (message.contains("forcibly closed") || message.contains("远程主机强迫关闭")) {
            return "远程主机(服务端)强制关闭连接";
        }
        
        if (message.contains("connection refused")) {
            return "连接被拒绝（服务端未启动或端口不可达）";
        }
        
        if (message.contains("network is unreachable") || message.contains("no route to host")) {
            return "网络不可达（客户端网络问题）";
        }
        
        // 编解码异常
        if (exceptionType.contains("DecoderException") || exceptionType.contains("CodecException")) {
            return "消息解码异常（协议不匹配或数据损坏）";
        }
        
        // 其他IO异常
        if (exceptionType.contains("IOException")) {
            return "IO异常（网络通信错误: " + message + "）";
        }
        
        // The fallback keeps the full class name and the lowercased message.
        return "其他异常: " + exceptionType + " - " + message;
    }

    /**
     * 智能分析channelInactive断连原因
     * @param channel 当前连接
     * @param cause 异常信息（可能为null）
     * @param currentTime 当前时间戳
     * @param networkInfo 系统网络信息
     * @return 断连原因分析
     */
    private String analyzeSmartDisconnectReason(Channel channel, Throwable cause, long currentTime, Map<String, Object> networkInfo) {
        // Returns a verdict string, or null when a cause is present but matches no rule; in that
        // case the report has no smartAnalysis entry.
        try {
            // 1. 系统网络状态检查
            boolean isSystemNetworkConnected = networkInfo != null && 
                Boolean.TRUE.equals(networkInfo.get("isConnected"));
            
            // 2. 连接生命周期分析
            long connectionDuration = channelCreateTime > 0 ? currentTime - channelCreateTime : 0;
            // Either duration is 0 when its timestamp was never set. With no cause, a channel that
            // never became active therefore gets the short-lived handshake verdict.
            long idleTime = lastActiveTime > 0 ? currentTime - lastActiveTime : 0;
            
            // 3. 缓冲区状态检查
            boolean isWritable = channel != null && channel.isWritable();
            
            // 4. 智能推断逻辑
            if (!isSystemNetworkConnected) {
                // The network counts as down unless the map holds isConnected=true. A null map, no
                // active network or an error map all land here before any exception is looked at.
                return "系统网络已断开，客户端网络故障";
            }
            
            if (cause != null) {
                String message = cause.getMessage() != null ? cause.getMessage().toLowerCase() : "";
                
                // 有明确异常信息的情况
                if ((message.contains("connection reset") || message.contains("broken pipe"))
                    && isSystemNetworkConnected) {
                    return "服务端主动断开或中间网络设备重置连接（系统网络正常）";
                } else if (message.contains("connection abort") && !isWritable) {
                    return "网络拥堵导致发送缓冲区满，连接被中断";
                }
            }
            
            // 无异常信息的情况
            if (cause == null) {
                // Idle time is checked before connection age. A channel open 10 minutes whose last
                // read was 90 s ago reports 90 s idle; one open 3 s with a read 1 s ago reports a
                // 3000 ms early drop; any other case gets the normal-inactive verdict.
                if (idleTime > 60000) { // 超过1分钟无活动
                    return "长时间空闲(" + (idleTime/1000) + "秒)，可能触发空闲超时";
                } else if (connectionDuration < 5000) { // 连接建立后5秒内断开
                    return "连接建立后短时间(" + connectionDuration + "ms)内断开，可能是握手失败";
                } else {
                    return "正常的channelInactive，可能是服务端主动断开或网络切换";
                }
            }
            
            return null; // 让后续逻辑继续处理
        } catch (Exception e) {
            Logger.d("『TCPReadHandler』 analyzeSmartDisconnectReason exception: " + e);
            // An error becomes a verdict string rather than null, so the report still shows that
            // the analysis ran.
            return "analysis_error:" + e;
        }
    }

    /**
     * 获取系统网络状态信息
     * @return 网络状态信息Map
     */
    private Map<String, Object> getSystemNetworkInfo() {
        // Returns null only when no context is available, an empty map when the connectivity
        // service is missing, and a map holding just the error text when an exception occurs.
        try {
            Context context = ImChatSdk.getInstance().getContext();
            if (context == null) {
                context = Utils.getApp();
            }
            
            if (context == null) {
                return null;
            }
            
            Map<String, Object> networkInfo = new HashMap<>();
            ConnectivityManager connectivityManager = 
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // isConnected is written only when an active network exists, and
                    // analyzeSmartDisconnectReason relies on this key.
                    networkInfo.put("isConnected", activeNetwork.isConnected());
                    networkInfo.put("type", activeNetwork.getTypeName());
                    // The subtype name is recorded only for mobile networks.
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        networkInfo.put("subtype", activeNetwork.getSubtypeName());
                    }
                } else {
                    networkInfo.put("status", "no_network");
                }
            }
            
            return networkInfo;
        } catch (Exception e) {
            Logger.d("『TCPReadHandler』 getSystemNetworkInfo exception: " + e);
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("error", e.toString());
            return errorInfo;
        }
    }

    /**
     * 判断异常是否可重试
     */
    private boolean isRetryableException(Throwable cause) {
        // Rules are checked in order: IO and timeout types are retryable, TLS and codec types are
        // not, and every other case, including a null cause, returns true.
        if (cause == null) return true;
        
        String exceptionType = cause.getClass().getName();
        String message = cause.getMessage() != null ? cause.getMessage().toLowerCase() : "";
        
        // 可重试的异常
        if (exceptionType.contains("IOException") || 
            exceptionType.contains("ConnectTimeoutException") ||
            exceptionType.contains("ReadTimeoutException") ||
            exceptionType.contains("WriteTimeoutException")) {
            return true;
        }
        
        // 不可重试的异常
        if (exceptionType.contains("SSLException") ||
            exceptionType.contains("DecoderException") ||
            exceptionType.contains("CodecException")) {
            return false;
        }
        
        // 网络不可达等，可能重试有用
        if (message.contains("connection refused")) {
            return true;
        }
        
        return true; // 默认可重试
    }

    /**
     * 收集连接断开时的详细信息
     * @param channel 当前连接
     * @param event 事件类型（channelInactive/exceptionCaught）
     * @param cause 异常信息
     * @return 详细日志信息
     */
    private String collectChannelDetailInfo(Channel channel, String event, Throwable cause) {
        // Builds the disconnect report as a JSON object with event, time, connection durations,
        // channel state, exception or no-exception info, server, network state and smart analysis.
        // Each risky read has its own try, so one failing probe records an error value instead of
        // losing the whole report.
        try {
            Map<String, Object> detailMap = new HashMap<>();
            detailMap.put("event", event);
            long currentTime = System.currentTimeMillis();
            detailMap.put("timestamp", currentTime);
            
            // 获取系统网络状态（安全调用）
            Map<String, Object> networkInfo = null;
            try {
                networkInfo = getSystemNetworkInfo();
            } catch (Exception e) {
                Logger.d("『TCPReadHandler』 getSystemNetworkInfo failed: " + e);
                networkInfo = null;
            }
            
            // 连接时间信息
            if (channelCreateTime > 0) {
                Map<String, Object> connectionTime = new HashMap<>();
                // Present only once channelActive has run; idleDuration is measured from the last
                // read or from activation.
                connectionTime.put("connDuration", currentTime - channelCreateTime);
                connectionTime.put("idleDuration", currentTime - lastActiveTime);
                detailMap.put("connectionTime", connectionTime);
            }
            
            // Channel基本信息
            Map<String, Object> channelInfo = new HashMap<>();
            if (channel != null) {
                channelInfo.put("channelId", channel.id().asShortText());
                channelInfo.put("isActive", channel.isActive());
                channelInfo.put("isOpen", channel.isOpen());
                channelInfo.put("isRegistered", channel.isRegistered());
                channelInfo.put("isWritable", channel.isWritable());
                
                // 安全获取地址信息
                try {
                    channelInfo.put("remoteAddress", channel.remoteAddress() != null ? channel.remoteAddress().toString() : null);
                } catch (Exception e) {
                    channelInfo.put("remoteAddress", "error:" + e);
                }
                
                try {
                    channelInfo.put("localAddress", channel.localAddress() != null ? channel.localAddress().toString() : null);
                } catch (Exception e) {
                    channelInfo.put("localAddress", "error:" + e);
                }
                
                // 配置信息（选择性记录关键配置）
                try {
                    Map<String, Object> configInfo = new HashMap<>();
                    configInfo.put("connectTimeout", channel.config().getConnectTimeoutMillis());
                    configInfo.put("writeBufferHigh", channel.config().getWriteBufferHighWaterMark());
                    configInfo.put("writeBufferLow", channel.config().getWriteBufferLowWaterMark());
                    configInfo.put("autoRead", channel.config().isAutoRead());
                    
                    // Socket相关的关键配置
                    if (channel.config() instanceof io.netty.channel.socket.SocketChannelConfig) {
                        io.netty.channel.socket.SocketChannelConfig socketConfig = 
                            (io.netty.channel.socket.SocketChannelConfig) channel.config();
                        configInfo.put("tcpNoDelay", socketConfig.isTcpNoDelay());
                        configInfo.put("soKeepAlive", socketConfig.isKeepAlive());
                        configInfo.put("soLinger", socketConfig.getSoLinger());
                        configInfo.put("receiveBufferSize", socketConfig.getReceiveBufferSize());
                        configInfo.put("sendBufferSize", socketConfig.getSendBufferSize());
                    }
                    channelInfo.put("config", configInfo);
                } catch (Exception e) {
                    channelInfo.put("config", "error:" + e);
                }
                
                // Pipeline信息（简化记录）
                try {
                    StringBuilder pipelineInfo = new StringBuilder();
                    int count = 0;
                    for (java.util.Map.Entry<String, io.netty.channel.ChannelHandler> entry : channel.pipeline()) {
                        if (count > 0) pipelineInfo.append("->");
                        pipelineInfo.append(entry.getValue().getClass().getSimpleName());
                        // Stops after 15 handler names; the "..." marker is appended once the 15th
                        // name is written, whether or not more handlers follow.
                        if (++count >= 15) { // 最多记录15个handler
                            pipelineInfo.append("...");
                            break;
                        }
                    }
                    channelInfo.put("pipeline", pipelineInfo.toString());
                } catch (Exception e) {
                    channelInfo.put("pipeline", "error:" + e);
                    Logger.d("『TCPReadHandler』 collect pipeline failed: " + e);
                }
                
                // 缓冲区状态（安全获取）
                try {
                    Map<String, Object> bufferInfo = new HashMap<>();
                    boolean writable = channel.isWritable();
                    bufferInfo.put("writable", writable);
                    
                    // Netty reports bytesBeforeUnwritable while the channel is writable and
                    // bytesBeforeWritable otherwise, so only the relevant count is recorded, and a
                    // negative count is skipped.
                    if (writable) {
                        long bytesBeforeUnwritable = channel.bytesBeforeUnwritable();
                        if (bytesBeforeUnwritable >= 0) {
                            bufferInfo.put("bytesBeforeUnwritable", bytesBeforeUnwritable);
                        }
                    } else {
                        bufferInfo.put("bytesBeforeWritable", channel.bytesBeforeWritable());
                    }
                    channelInfo.put("outboundBuffer", bufferInfo);
                } catch (Exception e) {
                    channelInfo.put("outboundBuffer", "error:" + e);
                    Logger.d("『TCPReadHandler』 collect outboundBuffer failed: " + e);
                }
                
                // EventLoop状态（安全获取）
                try {
                    if (channel.eventLoop() != null) {
                        Map<String, Object> eventLoopInfo = new HashMap<>();
                        eventLoopInfo.put("isShuttingDown", channel.eventLoop().isShuttingDown());
                        eventLoopInfo.put("isTerminated", channel.eventLoop().isTerminated());
                        channelInfo.put("eventLoop", eventLoopInfo);
                    }
                } catch (Exception e) {
                    channelInfo.put("eventLoop", "error:" + e);
                    Logger.d("『TCPReadHandler』 collect eventLoop failed: " + e);
                }
            } else {
                channelInfo.put("status", "null");
            }
            detailMap.put("channel", channelInfo);
            
            // 异常详情
            if (cause != null) {
                Map<String, Object> exceptionInfo = new HashMap<>();
                exceptionInfo.put("type", cause.getClass().getName());
                exceptionInfo.put("message", cause.getMessage());
                exceptionInfo.put("reason", analyzeDisconnectReason(cause));
                exceptionInfo.put("retryable", isRetryableException(cause));
                
                // 简化堆栈信息（只记录前3层）
                StackTraceElement[] stackTrace = cause.getStackTrace();
                // Keeps at most the top three frames: a 10-frame trace gives 3 entries and a
                // 2-frame trace gives 2.
                if (stackTrace != null && stackTrace.length > 0) {
                    // 直接构建堆栈数组，不使用StringBuilder
                    String[] topStack = new String[Math.min(3, stackTrace.length)];
                    for (int i = 0; i < topStack.length; i++) {
                        topStack[i] = stackTrace[i].toString();
                    }
                    exceptionInfo.put("stack", topStack);
                }
                
                // 根本原因
                if (cause.getCause() != null) {
                    // Only one level of nested cause is recorded, as class name and message.
                    exceptionInfo.put("rootCause", cause.getCause().getClass().getName() + ":" + cause.getCause().getMessage());
                }
                
                detailMap.put("exception", exceptionInfo);
            } else {
                Map<String, Object> noExceptionInfo = new HashMap<>();
                noExceptionInfo.put("hasException", false);
                // With no exception, an inactive channel gets the list of usual causes and an
                // active one is marked unknown.
                if (channel != null && !channel.isActive()) {
                    noExceptionInfo.put("possibleReasons", "服务端断开|客户端close|网络中断|空闲超时");
                } else {
                    noExceptionInfo.put("possibleReasons", "unknown");
                }
                detailMap.put("exception", noExceptionInfo);
            }
            
            // imClient状态
            if (imClient != null) {
                detailMap.put("server", imClient.getCurrentServer());
            }
            
            // 系统网络状态
            if (networkInfo != null && !networkInfo.isEmpty()) {
                detailMap.put("systemNetwork", networkInfo);
            }
            
            // 智能分析断连原因
            try {
                String smartAnalysis = analyzeSmartDisconnectReason(channel, cause, currentTime, networkInfo);
                if (smartAnalysis != null) {
                    detailMap.put("smartAnalysis", smartAnalysis);
                }
            } catch (Exception e) {
                // 分析失败不影响日志记录
                detailMap.put("smartAnalysis", "analysis_error:" + e);
                Logger.d("『TCPReadHandler』 smart analysis failed: " + e);
            }
            
            return JsonUtils.getGson().toJson(detailMap);
            
        } catch (Exception e) {
            // 最后的安全网：如果整个方法都失败了，至少返回基本信息
            Logger.d("『TCPReadHandler』 collectChannelDetailInfo failed: " + e);
            // Second level: a minimal map with event, time, the collection error, the exception
            // type and message, and two channel flags.
            try {
                // 备用方案：构建最简化的JSON
                Map<String, Object> fallbackMap = new HashMap<>();
                fallbackMap.put("event", event);
                fallbackMap.put("timestamp", System.currentTimeMillis());
                fallbackMap.put("collectError", e.toString());
                if (cause != null) {
                    Map<String, Object> fallbackExceptionInfo = new HashMap<>();
                    fallbackExceptionInfo.put("type", cause.getClass().getName());
                    fallbackExceptionInfo.put("message", cause.getMessage());
                    fallbackMap.put("exception", fallbackExceptionInfo);
                }
                if (channel != null) {
                    Map<String, Object> fallbackChannelInfo = new HashMap<>();
                    try {
                        fallbackChannelInfo.put("isActive", channel.isActive());
                        fallbackChannelInfo.put("isWritable", channel.isWritable());
                    } catch (Exception ce) {
                        fallbackChannelInfo.put("status", "error: " + ce);
                    }
                    fallbackMap.put("channel", fallbackChannelInfo);
                }
                return JsonUtils.getGson().toJson(fallbackMap);
            } catch (Exception fallbackException) {
                // 如果连fallback都失败了，返回最原始的字符串
                Logger.e("『TCPReadHandler』 critical failure in collectChannelDetailInfo fallback: " + fallbackException);
                // The last level builds JSON by hand without Gson and swaps double quotes in
                // messages for single quotes, so the quotes do not end the string value.
                StringBuilder minimalJson = new StringBuilder();
                minimalJson.append("{\"event\":\"").append(event).append("\"");
                minimalJson.append(",\"error\":\"critical_failure\"");
                minimalJson.append(",\"collectException\":\"").append(fallbackException.getClass().getSimpleName()).append(":").append(fallbackException.getMessage() != null ? fallbackException.getMessage().replace("\"", "'") : "null").append("\"");
                if (cause != null) {
                    minimalJson.append(",\"disconnectException\":\"").append(cause.getClass().getSimpleName()).append(":").append(cause.getMessage() != null ? cause.getMessage().replace("\"", "'") : "null").append("\"");
                }
                minimalJson.append("}");
                return minimalJson.toString();
            }
        }
    }

   @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        
        // 记录连接建立时间
        channelCreateTime = System.currentTimeMillis();
        // Both timestamps start equal, so right after connecting the idle time equals the
        // connection age until the first read.
        lastActiveTime = channelCreateTime;
        
        Logger.d("『TCPReadHandler』 channelActive, 连接已建立");
    }



    /**
     * 检测是否为大数据量响应（超过1MB）
     */
    private boolean isLargeResponse(ResponseMessage response) {
        if (response == null || response.getBody() == null) {
            return false;
        }
        
        // Measures encoded bytes, not characters, using the platform default charset. 400,000
        // Chinese characters encode to 1,200,000 bytes in UTF-8 and exceed the limit, while the
        // same number of ASCII characters does not.
        int bodySize = response.getBody().getBytes().length;
        Logger.d(TAG + " 响应大小检测: " + response.getRequestId() + ", 大小: " + bodySize + " bytes");
        
        // 1048576 is 1024 × 1024, so a body of exactly that size stays on the inline path.
        return bodySize > 1048576;
    }

    /**
     * 异步处理大数据量响应
     */
    private void processLargeResponseAsync(ResponseMessage response) {
        // 在后台线程池中处理
        CThreadPoolExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Runs handleHttpResponse off the calling thread; exceptions are logged here
                    // because nothing waits on the task.
                    try {
                        Logger.i(TAG + " 开始异步处理大数据量响应: " + response.getRequestId());
                        
                        // 处理响应
                        imClient.handleHttpResponse(response);
                        
                        Logger.i(TAG + " 大数据量响应处理完成: " + response.getRequestId());
                        
                    } catch (Exception e) {
                        Logger.e(TAG + " 异步处理大数据量响应异常: " + e);
                    }
                }
            });
    }
}
