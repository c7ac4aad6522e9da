/*
 * Tests SDK start-up, conversation list changes, message paging and search, and the state manager
 * against a local HttpApiServer. MessageRoutes posts messages into the server as if another user
 * had sent them. Each test signs alice in during @Before but runs init() itself. Result gathers
 * what any of several callback types hands back and waits by pumping the main looper. After each
 * test the database is closed, the state manager cleared and the server stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.netty.im.callback.SendMessageCallback;
import com.dalletor.imsdk.netty.im.utils.CallbackUtils;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;
import com.dalletor.imsdk.proto.message.ChatType;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.HttpApiServer;
import standin.MessageRoutes;

@RunWith(RobolectricTestRunner.class)
public class ImChatSdkTest {
    private final HttpApiServer server = new HttpApiServer();
    private final ImChatSdk sdk = ImChatSdk.getInstance();
    private MessageRoutes routes;

    /** Records what an SDK callback hands back; a failure fails the test. */
    private static class Result implements ConversationCallback, ReadStateCallback, OperationCallback,
            MessageLoadCallback, MessageQueryCallback, RemoteSearchCallback {
        /**
         * Set by whichever onSuccess overload runs; await polls it until it is non-null.
         */
        Object value;
        /**
         * Only the paged message load sets this.
         */
        boolean hasMore;

        @Override
        public void onSuccess(ConversationEntity conversation) {
            value = conversation;
        }

        @Override
        public void onSuccess() {
            // A success with no payload stores true, so await still sees a value.
            value = true;
        }

        @Override
        public void onSuccess(List<MsgBean> messages, boolean hasMore) {
            this.hasMore = hasMore;
            value = messages;
        }

        @Override
        public void onSuccess(List<MsgBean> messages) {
            value = messages;
        }

        @Override
        public void onFail(int code, String msg) {
            throw new AssertionError(code + " " + msg);
        }

        /** Waits on the main looper for the value. */
        @SuppressWarnings("unchecked")
        <T> T await() throws InterruptedException {
            // Gives up after about five seconds and then returns whatever is there, possibly null,
            // so a timeout shows up where the caller uses the value.
            for (int i = 0; i < 500 && value == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return (T) value;
        }
    }

    /** The conversation-list callback's Result. */
    private static class ListResult extends Result implements ConversationListCallback {
        @Override
        public void onSuccess(List conversations) {
            value = conversations;
        }
    }

    @Before
    public void aliceIsLoggedIn() throws Exception {
        ImChatSdk.getConfig().setBaseUrl(server.start());
        ImChatSdk.getConfig().setUserId("10001");
        ImChatSdk.getConfig().setToken(server.signIn("alice", "alice123"));
        routes = MessageRoutes.of(server);
    }

    @After
    public void stop() {
        DaoManager.getInstance().close();
        ImStateManager.getInstance().clear();
        server.stop();
    }

    /** Runs init() and waits for its start-up conversation sync. */
    private void init() throws InterruptedException {
        // The callback is set before init() so the start-up sync is caught. It is unset afterwards
        // so that later list loads do not report into this object.
        ListResult startup = new ListResult();
        sdk.setConversationListCallback(startup);
        sdk.init();
        startup.await();
        sdk.setConversationListCallback(null);
    }

    /**
     * Posts a text message from one user to another. ctype is 1 where the tests post to a single
     * chat and 2 where they post to g1. Each call gets a fresh fingerprint id, and the server's
     * JSON reply is returned; one test reads its "smsgId".
     */
    private JsonObject post(String from, String to, int ctype, String text, long time) {
        String body = new Gson().toJson(TextMsgContent.obtain(text, new ArrayList<>()));
        return routes.post(new Gson().toJsonTree(Map.of("msgId", MsgBean.getFpMsgId(), "fromUid", from, "toUid", to,
                "ctype", ctype, "mtype", 0, "body", body, "sendTime", time)).getAsJsonObject());
    }

    /**
     * Loads the list with false and waits for it; the tests use this to read the list as the
     * server holds it.
     */
    private List<ConversationEntity> serverList() throws InterruptedException {
        ListResult list = new ListResult();
        sdk.loadConversationList(false, list);
        return list.await();
    }

    @Test
    public void initAfterASavedLoginMarksLeftoverSendsFailedAndSendsTheToken() throws Exception {
        // A message saved with no SDK running and the database then closed, so it is left in the
        // state of a send cut off by an earlier run.
        DaoManager.getInstance().getDaoSession("10001");
        MsgBean sending = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain("cut off", new ArrayList<>()));
        MessageDbManager.getInstance().saveMessage(sending, "10002");
        DaoManager.getInstance().close();

        init();

        // init() marks that leftover message with send status -1 and leaves no temp messages
        // behind.
        assertEquals(-1, MessageDbManager.getInstance().getMessage("10002", sending.getFp()).getSendStatus());
        assertTrue(DaoManager.getInstance().getTempMessages().isEmpty());
        post("10002", "10001", 1, "hi alice", 1000);
        assertEquals("10002", serverList().get(0).getPeerUid());
        // each file of a chat has its own cache path
        assertNotEquals(sdk.getOtherCachePath("10002", "a.pdf"), sdk.getOtherCachePath("10002", "b.pdf"));
    }

    @Test
    public void conversationChangesShowInTheListAndOnTheServer() throws Exception {
        init();
        post("10002", "10001", 1, "hi alice", 1000);
        post("10001", "g1", 2, "hi all", 2000);
        ListResult loaded = new ListResult();
        // Loading with true also fills the local store, where g1 comes first because its time of
        // 2000 beats 1000.
        sdk.loadConversationList(true, loaded);
        assertEquals(2, loaded.<List<?>>await().size());
        ConversationDbManager store = ConversationDbManager.getInstance();
        assertEquals("g1", store.getConversations().get(0).getPeerUid());

        Result pinned = new Result();
        // Pinning moves 10002 ahead of g1 even though its message is older.
        sdk.setConversationPinnedById("10002", true, pinned);
        assertTrue(pinned.<ConversationEntity>await().isTop());
        assertEquals("10002", store.getConversations().get(0).getPeerUid());
        Result muted = new Result();
        sdk.setConversationMuted(store.findConversation("g1"), true, muted);
        muted.await();
        assertTrue(store.findConversation("g1").isMute());
        // One incoming post from 10002 left one unread message.
        assertEquals(1, store.findConversation("10002").getUnReadCount());
        Result read = new Result();
        sdk.clearUnread("10002", false, read);
        read.await();
        assertEquals(0, store.findConversation("10002").getUnReadCount());
        List<ConversationEntity> onServer = serverList();
        // The server's list agrees: pinned 10002 first with no unread, and muted g1 second.
        assertTrue(onServer.get(0).isTop() && onServer.get(0).getUnReadCount() == 0 && onServer.get(1).isMute());

        Result hidden = new Result();
        sdk.setConversationHidden("g1", true, hidden);
        hidden.await();
        // Hiding removes the conversation locally and from the server's list.
        assertNull(store.findConversation("g1"));
        assertEquals(1, serverList().size());
        Result deleted = new Result();
        // "1" matches the ctype used when posting single-chat messages; afterwards both lists are
        // empty.
        sdk.deleteConversations("1", "10002", deleted);
        deleted.await();
        assertTrue(store.getConversations().isEmpty());
        assertTrue(serverList().isEmpty());
    }

    @Test
    public void messagesComeFromTheStoreAndFromTheServerPageByPage() throws Exception {
        init();
        List<JsonObject> sent = new ArrayList<>();
        // Thirty messages with send times 1000 to 1029, posted in order.
        for (int i = 0; i < 30; i++) {
            sent.add(post("10002", "10001", 1, "msg " + i, 1000 + i));
        }
        // Anchors at time 1025. The older page holds the 20 messages timed 1005 to 1024, and more
        // remain (1000 to 1004). The newer load gives 1026 to 1029, four messages with no more
        // after them.
        MsgBean anchor = new MsgBean(0);
        anchor.setTargetId("10002");
        anchor.setLocalSendTime(1025);
        Result older = new Result();
        sdk.loadOlderMessages(anchor, older);
        List<MsgBean> page = older.await();
        assertTrue(page.size() == 20 && older.hasMore && page.get(0).getLocalSendTime() == 1005);
        Result newer = new Result();
        sdk.loadNewerMessages(anchor, null, "10002", true, newer);
        assertEquals(4, newer.<List<?>>await().size());
        assertFalse(newer.hasMore);

        // Only the loaded messages are local: 20 older plus 4 newer make 24, ending with msg 29.
        List<MsgBean> local = sdk.loadHistory(true, "10002", null, 0);
        assertEquals(24, local.size());
        assertEquals("msg 29", local.get(23).getTextMsgContent().getContent());
        assertEquals(1, sdk.searchMessages("msg 17").size());
        Result found = new Result();
        sdk.searchRemoteMessages("10002", "msg 3", found);
        // msg 3 (time 1003) was never loaded locally, so this hit comes from the server.
        List<MsgBean> hits = found.await();
        assertTrue(hits.size() == 1 && hits.get(0).getTextMsgContent().getContent().equals("msg 3"));

        // msg 0 is not stored locally, so the alias lookup gives null until requestWithIds fetches
        // the message by its server id and stores it.
        String first = sent.get(0).get("smsgId").getAsString();
        assertNull(sdk.getMessageByAlias("10002", first));
        Result byId = new Result();
        sdk.requestWithIds("10002", Collections.singleton(first), byId);
        assertEquals("msg 0", byId.<List<MsgBean>>await().get(0).getTextMsgContent().getContent());
        assertEquals("msg 0", sdk.getMessageByAlias("10002", first).getTextMsgContent().getContent());
    }

    @Test
    public void stateManagerKeepsListenersAndSendCallbacksPerChatUntilCleared() throws Exception {
        init();
        ImStateManager state = ImStateManager.getInstance();
        Result received = new Result();
        MessageListener receiver = (msg, to) -> received.value = msg;
        state.addMessageListener(receiver);
        String text = new Gson().toJson(TextMsgContent.obtain("ping", new ArrayList<>()));
        // An inbound single-chat message from 10002 to alice at time 5000, handed to the
        // dispatcher as if it came off the socket.
        IMChatMessage chat = IMChatMessage.newBuilder().setMsgId(MsgBean.getFpMsgId()).setSMsgId("s1")
                .setCType(ChatType.SingleChat).setFrom("10002").setTo("10001").setToUid("10001").setSendTime(5000)
                .setContent(ByteString.copyFromUtf8(text)).build();
        MessageDispatcher.getInstance().dispatch(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(chat).build());
        assertEquals("10002", received.<MsgBean>await().getTargetId());
        // Dispatching also stores the message under the sender's id and raises that conversation's
        // unread count to 1.
        assertNotNull(MessageDbManager.getInstance().getMessage("10002", chat.getMsgId()));
        assertEquals(1, ConversationDbManager.getInstance().findConversation("10002").getUnReadCount());

        Result sent = new Result();
        SendMessageCallback callback = new SendMessageCallback() {
            @Override
            public void onAttached(MsgBean msg) {
            }

            @Override
            public void onSuccess(MsgBean msg) {
                sent.value = msg;
            }

            @Override
            public void onReadSuccess(String sessionId, String msgId) {
            }

            @Override
            public void onError(MsgBean msg, Throwable throwable) {
            }

            @Override
            public void onReadFailed(String sessionId, String msgId, Throwable throwable) {
            }
        };
        // Send callbacks are kept per chat id, so another chat has none.
        state.putMessageCallback("10002", callback);
        assertNull(state.getMessageCallback("g1"));
        MsgBean mine = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain("pong", new ArrayList<>()));
        // successCallback finds the callback through the message's target chat and hands back the
        // same object.
        CallbackUtils.successCallback(mine);
        assertSame(mine, sent.await());
        state.removeMessageCallback("10002");
        assertNull(state.getMessageCallback("10002"));

        state.putMessageCallback("10002", callback);
        // clear() drops the send callbacks and the message listeners alike.
        state.clear();
        assertNull(state.getMessageCallback("10002"));
        assertTrue(state.getMessageListeners().isEmpty());
    }
}
