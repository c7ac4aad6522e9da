/*
 * Drives the IM SDK's TCP connection against two local IM servers that share one HttpApiServer for
 * sign-in. Setup marks the network as validated and starts the servers. It configures SdkConfig
 * with short heartbeat and resend settings and registers callbacks that append events to `events`
 * as strings. It then connects to the first server, giving both addresses as the list, and waits
 * for "connected true". Tests assert on the exact event list, on what the first server received or
 * holds pending, and on rows in MessageDbManager. `await` idles the main looper so callbacks
 * posted there run.
 */
package com.dalletor.imsdk.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.dalletor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.dalletor.imsdk.netty.im.callback.SendMessageCallback;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;
import com.dalletor.imsdk.netty.request.TcpHttpClient;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.ResponseMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import standin.HttpApiServer;
import standin.ImPeer;
import standin.ImServerStandIn;
import unnamed.ImChatSdk;
import unnamed.ImStateManager;
import unnamed.MessageDbManager;
import unnamed.ReadReceiptListener;
import unnamed.SdkConfig;

/** Alice's app on the IM connection to the stand-ins, with Bob as a second user where needed. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {
    private final HttpApiServer http = new HttpApiServer();
    /**
     * Both IM servers share the one HTTP server, so the token from http.signIn is the one they are
     * handed.
     */
    private final ImServerStandIn first = new ImServerStandIn(http);
    private final ImServerStandIn second = new ImServerStandIn(http);
    /**
     * Callbacks append to this list while the test thread reads it, hence a copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each connection state becomes one string. Tests compare the whole list, so both the order
     * and the number of events matter.
     */
    private final ImClientConnectStatusCallback connectStatus = new ImClientConnectStatusCallback() {
        @Override
        public void onConnected(boolean hasAuth) {
            // hasAuth is true after an authenticated connect and false after logout, when the
            // connection stays up without a token.
            events.add("connected " + hasAuth);
        }

        @Override
        public void onConnectFailed() {
            events.add("failed");
        }

        @Override
        public void onConnecting() {
            events.add("connecting");
        }

        @Override
        public void onTokenExpired() {
            events.add("token expired");
        }
    };
    /**
     * Only success and error are recorded, each tagged with the message's fp, so a test can wait
     * for the outcome of one particular message.
     */
    private final SendMessageCallback sendStatus = new SendMessageCallback() {
        @Override
        public void onAttached(MsgBean sendMessage) {
        }

        @Override
        public void onSuccess(MsgBean sendMessage) {
            events.add("sent " + sendMessage.getFp());
        }

        @Override
        public void onReadSuccess(String sessionId, String msgId) {
        }

        @Override
        public void onError(MsgBean sendMessage, Throwable throwable) {
            events.add("failed " + sendMessage.getFp());
        }

        @Override
        public void onReadFailed(String sessionId, String msgId, Throwable throwable) {
        }
    };
    /**
     * Created only by tests that need a second user; stop() closes it when set.
     */
    private ImPeer bob;

    @Before
    public void connectAlice() throws Exception {
        // the emulated network counts as validated, as a working one does
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        String baseUrl = http.start();
        String firstAddress = first.start();
        String secondAddress = second.start();
        SdkConfig config = ImChatSdk.configure(RuntimeEnvironment.getApplication());
        config.setUserId("10001");
        config.setToken(http.signIn("alice", "alice123"));
        config.setBaseUrl(baseUrl);
        config.setOkHttpClient(new OkHttpClient());
        // With a heartbeat interval of 200 and a lost count of 2, a server that stops answering
        // pings is given up on quickly, which the heartbeat test depends on.
        config.setHeartbeatInterval(200);
        config.setHeartbeatLostCount(2);
        // A resend count of 2 means an unacknowledged message goes out 3 times in all: 1 send plus
        // 2 resends, as asserted later.
        config.setResendInterval(200);
        config.setResendCount(2);
        ImStateManager.getInstance().addConnectStatusCallbackNotifying(connectStatus, false);
        // Messages to user 10002 report their outcome to sendStatus.
        ImStateManager.getInstance().putMessageCallback("10002", sendStatus);
        ImChatSdk.getInstance().init();
        // The first address is the one connected first. The list holds both, so the client has the
        // second server to move to when the first stops answering.
        ImChatSdk.getInstance().connectTcp(firstAddress, List.of(firstAddress, secondAddress));
        // Every test starts from an authenticated connection, with events holding exactly
        // "connecting" then "connected true".
        await(() -> events.contains("connected true"));
    }

    @After
    public void stop() {
        if (bob != null) {
            bob.close();
        }
        // Disconnects before the servers stop.
        ImChatSdk.getInstance().disconnect();
        ImStateManager.getInstance().removeConnectStatusCallback(connectStatus);
        first.stop();
        second.stop();
        http.stop();
    }

    /** Waits, running the main looper, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds. Each round idles the main
        // looper so callbacks posted there get to run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(condition.getAsBoolean());
    }

    private MsgBean sendText(String text) {
        MsgBean msg = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain(text, new ArrayList<>()));
        ImChatSdk.getInstance().sendMessage(msg, true);
        return msg;
    }

    private long sent(String fp) {
        // Counts how many copies of the chat message with this msgId the first server received,
        // which is one per send attempt, resends included.
        return first.received().stream().filter(m -> m.getChatMessage().getMsgId().equals(fp)).count();
    }

    @Test
    public void connectsAndAuthenticates() {
        // The exact list proves there was no failure and no second connect.
        assertEquals(List.of("connecting", "connected true"), events);
        assertTrue(ImChatSdk.getInstance().isTcpConnected());
        assertTrue(first.isOnline("10001"));
    }

    @Test
    public void heartbeatsKeepTheConnectionAndAnUnansweringServerIsLeftForTheNext() throws Exception {
        // 1500 spans several 200 heartbeat intervals. The list must be unchanged and at least 3
        // pings must have reached the server.
        Thread.sleep(1500);
        assertEquals(List.of("connecting", "connected true"), events);
        assertTrue(first.received().stream().filter(m -> m.getDataType() == IMMessage.DataType.IMPingMessage).count() >= 3);

        // Once pings go unanswered for the lost count, the client reconnects. That adds a second
        // "connecting"/"connected true" pair, four events in all, and the user is now online on
        // the second server.
        first.setAnswerPings(false);
        await(() -> events.size() == 4);
        assertTrue(second.isOnline("10001"));
        assertEquals(List.of("connecting", "connected true", "connecting", "connected true"), events);
    }

    @Test
    public void aTextMessageIsAcknowledgedAndStoredAsDelivered() throws Exception {
        MsgBean msg = sendText("hello");
        await(() -> events.contains("sent " + msg.getFp()));

        // The recipient 10002 is not connected, so the first server still holds the message as
        // pending. The server-assigned sMsgId and sendTime must be copied into the stored row.
        IMChatMessage delivered = first.pendingFor("10002").iterator().next().getChatMessage();
        MsgBean stored = MessageDbManager.getInstance().getMessage("10002", msg.getFp());
        // 2 is the send status stored once the server has acknowledged the message.
        assertEquals(2, stored.getSendStatus());
        assertEquals(delivered.getSMsgId(), stored.getsMsgId());
        assertEquals(delivered.getSendTime(), stored.getLocalSendTime());
    }

    @Test
    public void anUnacknowledgedMessageIsResentThenFails() throws Exception {
        // With chat acks off, every attempt goes unanswered, so the resends run out and onError
        // fires.
        first.setAckChats(false);
        MsgBean msg = sendText("anyone?");
        await(() -> events.contains("failed " + msg.getFp()));

        assertEquals(3, sent(msg.getFp()));
        // -1 is the send status stored after the resends fail.
        assertEquals(-1, MessageDbManager.getInstance().getMessage("10002", msg.getFp()).getSendStatus());
    }

    @Test
    public void aMessageFromAnotherUserIsAcknowledgedAndReceived() throws Exception {
        List<MsgBean> received = new CopyOnWriteArrayList<>();
        ImChatSdk.getInstance().setMessageListener((msg, to) -> received.add(msg));
        // The second user connects separately to the first server as 10002.
        bob = new ImPeer("10002");
        IMChatMessage hi = bob.sendText("10001", false, "hi");
        await(() -> !received.isEmpty());

        // The received bean's fp is the sender's msgId, and the text is stored under the peer's id
        // 10002.
        assertEquals(hi.getMsgId(), received.get(0).getFp());
        assertEquals("hi", MessageDbManager.getInstance().getMessage("10002", hi.getMsgId()).getTextMsgContent().getContent());
        // The server drops the pending entry for 10001 once the client acknowledges it. The second
        // check finds that acknowledgement, carrying the same msgId, among what the server
        // received.
        await(() -> first.pendingFor("10001").isEmpty());
        assertTrue(first.received().stream().anyMatch(m -> m.getChatMessageToAck().getMsgId().equals(hi.getMsgId())));
    }

    @Test
    public void aReadReceiptFromThePeerReachesTheReadStatusListener() throws Exception {
        List<String> reads = new CopyOnWriteArrayList<>();
        ImChatSdk.getInstance().setReadReceiptListener(new ReadReceiptListener() {
            @Override
            public void onReadStatusChanged(String fp, String targetId, int status, long readCount, long totalCount) {
                reads.add(fp + " " + targetId + " " + status);
            }

            @Override
            public void onOtherRead(String targetId, String sMsgId) {
            }
        });
        bob = new ImPeer("10002");
        MsgBean msg = sendText("read me");
        // Takes the message the second user received and sends a read receipt for it.
        bob.sendRead(bob.received.take().getChatMessage());
        await(() -> !reads.isEmpty());

        // Exactly one change is reported: the original fp, the reader 10002 and status 4.
        assertEquals(List.of(msg.getFp() + " 10002 4"), reads);
    }

    @Test
    public void anHttpRequestOverTheConnectionIsSignedAndAnswered() throws Exception {
        List<ResponseMessage> answers = new CopyOnWriteArrayList<>();
        // An HTTP-style request carried over the TCP connection. The answer is a ResponseMessage
        // with a status and a JSON body, not an OkHttp response.
        TcpHttpClient.request("POST", "/biz/user/hasPayPassword", "{\"userUid\":\"10001\"}", new TcpHttpClient.Callback() {
            @Override
            public void onResponse(ResponseMessage response) {
                answers.add(response);
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        await(() -> !answers.isEmpty());

        assertEquals(200, answers.get(0).getStatus());
        assertTrue(answers.get(0).getBody().contains("\"code\":10000"));
        assertTrue(answers.get(0).getBody().contains("\"data\":true"));
    }

    @Test
    public void logoutKeepsTheConnectionWithoutTokenAndDisconnectEndsIt() throws Exception {
        ImChatSdk.getInstance().logout();
        // logging out drops the screens' callbacks; the next screen registers its own
        ImStateManager.getInstance().addConnectStatusCallbackNotifying(connectStatus, false);
        // After logout the connection stays open but unauthenticated, which shows as "connected
        // false", and the global TCP headers no longer carry a token.
        await(() -> events.contains("connected false"));
        assertTrue(ImChatSdk.getInstance().isTcpConnected());
        assertFalse(TcpHttpClient.getGlobalHeader().containsKey("token"));

        ImChatSdk.getInstance().disconnect();
        // Waits for the bootstrap to close, then sleeps so that any reconnect attempt would have
        // time to add events. The list must still end at the logout's "connected false".
        await(() -> ImClientBootstrap.getInstance().isClosed());
        Thread.sleep(1000);
        assertFalse(ImChatSdk.getInstance().isTcpConnected());
        assertEquals(List.of("connecting", "connected true", "connecting", "connected false"), events);
    }
}
