/*
 * A second IM user for tests and runs (stand-in side): the app's own client (a new NettyTcpClient)
 * connected to the IM stand-in as another user. It keeps the messages it receives and sends text
 * messages (with the user's name, as the app does) and read receipts.
 */
package standin;

import com.dalletor.imsdk.netty.core.client.NettyTcpClient;
import com.dalletor.imsdk.netty.core.listener.ImConnectStatusCallback;
import com.dalletor.imsdk.netty.core.listener.MessageSendStatusCallback;
import com.dalletor.imsdk.netty.core.listener.OnEventListener;
import com.dalletor.imsdk.proto.message.ChatType;
import com.dalletor.imsdk.proto.message.IMAuthMessage;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMChatMessageACK;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ImPeer implements OnEventListener, MessageSendStatusCallback, ImConnectStatusCallback {
    private final String uid;
    private final String name;
    private final NettyTcpClient client = new NettyTcpClient();
    private final CountDownLatch authenticated = new CountDownLatch(1);
    /** What this user has received, in order. */
    public final BlockingQueue<IMMessage> received = new LinkedBlockingQueue<>();

    /** Connects as uid to the addresses in the SDK's settings and waits for the auth to pass. */
    public ImPeer(String uid) throws InterruptedException {
        this(uid, "");
    }

    /** As above, the user named name in what it sends. */
    public ImPeer(String uid, String name) throws InterruptedException {
        this.uid = uid;
        this.name = name;
        client.init(this, this, this);
        client.connect();
        if (!authenticated.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException(uid + " did not authenticate");
        }
    }

    /** Sends a text message to a user or group, and returns it. */
    public IMChatMessage sendText(String to, boolean group, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        return send(to, group, IMChatMessage.MessageType.TextMessage, content.toString());
    }

    /** Tells the sender of a received message that this user has read it. */
    public void sendRead(IMChatMessage read) {
        JsonArray keys = new JsonArray();
        keys.add(read.getSMsgId() + "_" + read.getFrom() + "_" + read.getMsgId());
        boolean group = read.getCType() == ChatType.GroupChat;
        send(group ? read.getTo() : read.getFrom(), group, IMChatMessage.MessageType.HaveReadMessage, keys.toString());
    }

    private IMChatMessage send(String to, boolean group, IMChatMessage.MessageType type, String content) {
        IMChatMessage chat = IMChatMessage.newBuilder().setMsgId(newId()).setCType(group ? ChatType.GroupChat : ChatType.SingleChat)
                .setMType(type).setFrom(uid).setFromNickName(name).setTo(to).setToUid(group ? "" : to).setSendTime(System.currentTimeMillis())
                .setContent(ByteString.copyFromUtf8(content)).build();
        client.sendMsg(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage).setChatMessage(chat).build());
        return chat;
    }

    public void close() {
        client.close();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public void dispatchMsg(IMMessage msg) {
        received.add(msg);
    }

    @Override
    public IMAuthMessage getAuthMessage() {
        return IMAuthMessage.newBuilder().setMsgId(newId()).setUserId(uid).setPlatform("ANDROID").build();
    }

    @Override
    public IMPingMessage getHeartbeatMessage() {
        return IMPingMessage.newBuilder().setMsgId(newId()).setUserId(uid).build();
    }

    @Override
    public int getHeartbeatInterval() {
        return 30_000;
    }

    @Override
    public int connectionUnavailableLostHeartbeatCount() {
        return 3;
    }

    @Override
    public int getConnectTimeout() {
        return 0;
    }

    @Override
    public int getReconnectCount() {
        return 1;
    }

    @Override
    public int getReconnectInterval() {
        return 0;
    }

    @Override
    public int getResendCount() {
        return 3;
    }

    @Override
    public int getResendInterval() {
        return 5_000;
    }

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }

    @Override
    public boolean isPeriodReconnect() {
        return false;
    }

    @Override
    public void sendFailed(IMMessage errorMessage, boolean isTcpMsg, Throwable throwable) {
    }

    @Override
    public void sendSuccess(IMMessage successMessage) {
    }

    @Override
    public void sendSuccess(IMMessage successMessage, IMChatMessageACK receiptMessage) {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected(boolean hasAuth) {
        if (hasAuth) {
            authenticated.countDown();
        }
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onTokenExpired() {
    }
}
