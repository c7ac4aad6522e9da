/*
 * Stand-in for the IM TCP server (not to be had here): runs in-process on a loopback port and speaks
 * the app's own key exchange and sealed frames (KeyExchangeHandler's key frames, SecureFrameCodec).
 * It authenticates the users the HTTP stand-in knows, answers pings, acknowledges each chat message
 * with a server id and time, delivers it to the recipient (each member for a group), turns read
 * receipts into read notices for the senders, keeps each delivery until the recipient acknowledges
 * it (sending it again when the recipient connects), and answers the HTTP requests carried over the
 * connection by handing them to the HTTP stand-in, sealing the answers as it does. It also
 * delivers the messages the HTTP stand-in sends on a user's behalf (group sends).
 */
package standin;

import com.dalletor.imsdk.netty.core.encryption.EncryptionManager;
import com.dalletor.imsdk.netty.core.handler.KeyExchangeHandler;
import com.dalletor.imsdk.netty.core.handler.SecureFrameCodec;
import com.dalletor.imsdk.proto.message.ChatType;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMChatMessageACK;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMServerMessage;
import com.dalletor.imsdk.proto.message.MsgHaveReadMessage;
import com.dalletor.imsdk.proto.message.RequestMessage;
import com.dalletor.imsdk.proto.message.ResponseMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.AttributeKey;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.PathUtils;

public class ImServerStandIn {
    private static final AttributeKey<String> UID = AttributeKey.valueOf("uid");
    private final HttpApiServer http;
    private final Map<String, Set<Channel>> online = new ConcurrentHashMap<>();
    private final Map<String, Map<String, IMMessage>> pending = new ConcurrentHashMap<>(); // uid -> key -> message
    private final Map<String, List<String>> groups = new ConcurrentHashMap<>();
    private final List<IMMessage> received = new CopyOnWriteArrayList<>();
    /** serverId -> each chat message as delivered (what the collect list shows). */
    final Map<String, IMChatMessage> chats = new ConcurrentHashMap<>();
    private final AtomicLong lastServerId = new AtomicLong(1000);
    private volatile boolean answerPings = true;
    private volatile boolean ackChats = true;
    private EventLoopGroup group;
    private Channel serverChannel;

    public ImServerStandIn(HttpApiServer http) {
        this.http = http;
        http.im = this;
        EncryptionManager.getInstance().initialize();
        GroupRoutes.of(http).notifier = this::groupSystemMessage;
    }

    /** Starts on a free loopback port and returns its address, "host:port". */
    public String start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast("key-exchange", new KeyExchange());
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).sync().channel();
        return "127.0.0.1:" + ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        serverChannel.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
    }

    /** The members a group's messages are delivered to. */
    public void setGroupMembers(String groupId, String... uids) {
        groups.put(groupId, List.of(uids));
    }

    /** false: pings go unanswered, as from a server that has stopped answering. */
    public void setAnswerPings(boolean answerPings) {
        this.answerPings = answerPings;
    }

    /** false: chat messages are dropped unacknowledged. */
    public void setAckChats(boolean ackChats) {
        this.ackChats = ackChats;
    }

    /** Whether a connection of this user has authenticated. */
    public boolean isOnline(String uid) {
        return !online.getOrDefault(uid, Set.of()).isEmpty();
    }

    /** Every message the clients have sent, in order. */
    public List<IMMessage> received() {
        return received;
    }

    /** What waits for this user: deliveries not yet acknowledged, notices not yet sent. */
    public Collection<IMMessage> pendingFor(String uid) {
        Map<String, IMMessage> waiting = waiting(uid);
        synchronized (waiting) {
            return new ArrayList<>(waiting.values());
        }
    }

    /** The server's half of the key exchange: answers the client's key frame with its own. */
    private final class KeyExchange extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            byte[] clientKey = KeyExchangeHandler.readKeyFrame(in);
            if (clientKey == null) {
                return;
            }
            KeyPair keyPair = EncryptionManager.getInstance().generateKeyPair();
            ctx.writeAndFlush(KeyExchangeHandler.keyFrame(ctx.alloc(), keyPair.getPublic().getEncoded()));
            SecureFrameCodec.install(ctx.pipeline(), ctx.name(), EncryptionManager.getInstance().agree(keyPair.getPrivate(), clientKey));
            ctx.pipeline().addLast(new Session());
            ctx.pipeline().remove(this);
        }
    }

    /** One client connection after the key exchange. */
    private final class Session extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws Exception {
            IMMessage message = IMMessage.parseFrom(ByteBufUtil.getBytes(frame));
            received.add(message);
            Channel ch = ctx.channel();
            String uid = ch.attr(UID).get();
            switch (message.getDataType()) {
                case IMAuthMessage:
                    authenticate(ch, message.getAuthMessage().getUserId());
                    break;
                case IMPingMessage:
                    if (answerPings) {
                        send(ch, message);
                    }
                    break;
                case IMChatMessage:
                    if (uid != null && ackChats) {
                        chat(ch, uid, message.getChatMessage());
                    }
                    break;
                case IMChatMessageToACK:
                    if (uid != null) {
                        waiting(uid).remove(message.getChatMessageToAck().getSMsgId());
                    }
                    break;
                case RequestMessage:
                    send(ch, IMMessage.newBuilder().setDataType(IMMessage.DataType.ResponseMessage)
                            .setResponseMessage(answer(message.getRequestMessage())).build());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            String uid = ctx.channel().attr(UID).get();
            if (uid != null) {
                online.get(uid).remove(ctx.channel());
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private void authenticate(Channel ch, String uid) {
        boolean known = http.knowsUid(uid);
        send(ch, IMMessage.newBuilder().setDataType(IMMessage.DataType.IMServerMessage)
                .setServerMessage(IMServerMessage.newBuilder().setSMsgType(known
                        ? IMServerMessage.ServerMsgType.AuthSuccessMessage : IMServerMessage.ServerMsgType.TokenExpiredMessage))
                .build());
        if (!known) {
            return;
        }
        ch.attr(UID).set(uid);
        online.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(ch);
        Map<String, IMMessage> waiting = waiting(uid);
        synchronized (waiting) {
            for (Map.Entry<String, IMMessage> entry : new ArrayList<>(waiting.entrySet())) {
                send(ch, entry.getValue());
                if (entry.getValue().getDataType() != IMMessage.DataType.IMChatMessage) {
                    waiting.remove(entry.getKey());
                }
            }
        }
    }

    /** Acknowledges a chat message, then delivers it, or the read notices of a read receipt. */
    private void chat(Channel ch, String from, IMChatMessage chat) {
        String serverId = "s" + lastServerId.incrementAndGet();
        long now = System.currentTimeMillis();
        send(ch, IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessageACK)
                .setChatMessageAck(IMChatMessageACK.newBuilder().setAckMsgId(chat.getMsgId()).setCMsgId(chat.getMsgId())
                        .setMsgId(chat.getMsgId()).setSMsgId(serverId).setSendTime(now)).build());
        if (chat.getMType() == IMChatMessage.MessageType.HaveReadMessage) {
            readReceipt(from, chat);
            return;
        }
        IMChatMessage delivered = chat.toBuilder().setFrom(from).setSMsgId(serverId).setSendTime(now).build();
        chats.put(serverId, delivered);
        List<String> recipients = chat.getCType() == ChatType.GroupChat
                ? members(chat.getTo()) : List.of(chat.getTo());
        if (chat.getCType() == ChatType.GroupChat) {
            GroupRoutes.of(http).spoke(chat.getTo(), from);
        }
        // kept as the server keeps a chat message (conversations, history, pins)
        MessageRoutes.of(http).post(HttpApiServer.obj("msgId", chat.getMsgId(), "smsgId", serverId, "fromUid", from, "toUid", chat.getTo(),
                "ctype", chat.getCType() == ChatType.GroupChat ? 2 : 1, "mtype", chat.getMTypeValue(),
                "body", chat.getContent().toStringUtf8(), "sendTime", now, "nick", chat.getFromNickName()));
        for (String recipient : recipients) {
            if (!recipient.equals(from)) {
                deliver(recipient, serverId, IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                        .setChatMessage(delivered.toBuilder().setToUid(recipient)).build());
            }
        }
    }

    /**
     * A message the server itself sends in a chat on behalf of a user (a recall, a deletion, a
     * system notice): delivered to the chat's other side (each other member for a group).
     */
    void push(String from, String chatId, boolean group, int mType, String sMsgId, int displayType, String content) {
        IMChatMessage.Builder chat = IMChatMessage.newBuilder().setMsgId(UUID.randomUUID().toString().replace("-", ""))
                .setSMsgId(sMsgId != null ? sMsgId : "s" + lastServerId.incrementAndGet())
                .setCType(group ? ChatType.GroupChat : ChatType.SingleChat).setMTypeValue(mType).setFrom(from).setTo(chatId)
                .setSendTime(System.currentTimeMillis()).setDisplayType(displayType)
                .setContent(ByteString.copyFromUtf8(content));
        for (String recipient : group ? members(chatId) : List.of(chatId)) {
            if (!recipient.equals(from)) {
                deliver(recipient, chat.getSMsgId(), IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                        .setChatMessage(chat.clone().setToUid(recipient)).build());
            }
        }
    }

    /**
     * A chat message of a group send, pushed as above; false (nothing sent) when there is no such
     * user, or the sender is not in the group.
     */
    boolean deliverChat(String from, String to, boolean group, int mtype, String content) {
        if (group ? !members(to).contains(from) : !http.knowsUid(to)) {
            return false;
        }
        push(from, to, group, mtype, null, 0, content);
        return true;
    }

    /** The members a group's messages go to: those set for it here, else the HTTP stand-in's. */
    private List<String> members(String groupId) {
        return groups.getOrDefault(groupId, GroupRoutes.of(http).members(groupId));
    }

    /** A group's system message (type 100) from the server to the members. */
    private void groupSystemMessage(String groupId, List<String> recipients, JsonObject content) {
        String serverId = "s" + lastServerId.incrementAndGet();
        IMChatMessage system = IMChatMessage.newBuilder().setMsgId(UUID.randomUUID().toString().replace("-", ""))
                .setSMsgId(serverId).setCType(ChatType.GroupChat).setMTypeValue(100).setFrom("0").setTo(groupId)
                .setSendTime(System.currentTimeMillis()).setDisplayType(content.get("displayType").getAsInt())
                .setContent(ByteString.copyFromUtf8(content.toString())).build();
        for (String recipient : recipients) {
            deliver(recipient, serverId, IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                    .setChatMessage(system.toBuilder().setToUid(recipient)).build());
        }
    }

    /** The content lists the messages read, each as "serverId_senderUid_senderMsgId"; each sender is told. */
    private void readReceipt(String reader, IMChatMessage chat) {
        for (JsonElement key : JsonParser.parseString(chat.getContent().toString(StandardCharsets.UTF_8)).getAsJsonArray()) {
            String[] parts = key.getAsString().split("_", 3);
            if (parts.length < 3 || parts[1].equals(reader)) {
                continue;
            }
            String to = chat.getCType() == ChatType.GroupChat ? chat.getTo() : reader;
            deliver(parts[1], "read_" + parts[2] + "_" + reader, IMMessage.newBuilder().setDataType(IMMessage.DataType.IMServerMessage)
                    .setServerMessage(IMServerMessage.newBuilder().setSMsgType(IMServerMessage.ServerMsgType.MsgHaveReadMessage)
                            .setMsgHaveReadMessage(MsgHaveReadMessage.newBuilder().setCMsgId(parts[2]).setMsgId(parts[2])
                                    .setSMsgId(parts[0]).setFrom(reader).setTo(to).setCType(chat.getCType()))).build());
        }
    }

    /** Sends to each connection of the user; a chat message waits for its acknowledgement, anything else only while the user is offline. */
    private void deliver(String uid, String key, IMMessage message) {
        Map<String, IMMessage> waiting = waiting(uid);
        synchronized (waiting) {
            Set<Channel> channels = online.getOrDefault(uid, Set.of());
            if (message.getDataType() == IMMessage.DataType.IMChatMessage || channels.isEmpty()) {
                waiting.put(key, message);
            }
            channels.forEach(ch -> send(ch, message));
        }
    }

    private Map<String, IMMessage> waiting(String uid) {
        return pending.computeIfAbsent(uid, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Hands an HTTP request carried over the connection to the HTTP stand-in (its body is JSON); the answer is sealed as over HTTP, a non-2xx one sent plain. */
    private ResponseMessage answer(RequestMessage request) {
        Map<String, String> headers = request.getHeadersMap();
        String path = PathUtils.normalizePath(request.getPath());
        HttpApiServer.Reply reply = http.serve(path,
                name -> "Content-Type".equals(name) ? headers.getOrDefault(name, "application/json") : headers.get(name),
                request.getBody());
        return ResponseMessage.newBuilder().setRequestId(request.getRequestId()).setStatus(reply.status)
                .setBody(reply.sealed(path)).build();
    }

    private static void send(Channel ch, IMMessage message) {
        ch.writeAndFlush(Unpooled.wrappedBuffer(message.toByteArray()));
    }
}
