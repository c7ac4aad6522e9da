package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.concurrent.atomic.AtomicReference;

import standin.HttpApiServer;
import standin.MessageRoutes;

@RunWith(RobolectricTestRunner.class)
public class ImChatSdkTest {
    private final HttpApiServer server = new HttpApiServer();
    private final ImChatSdk sdk = ImChatSdk.getInstance();
    private MessageRoutes routes;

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
        AtomicReference<List<ConversationEntity>> startup = new AtomicReference<>();
        sdk.setConversationListCallback(callback(startup));
        sdk.init();
        await(startup);
        sdk.setConversationListCallback(null);
    }

    /** Waits on the main looper until a callback has put its result. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private JsonObject post(String from, String to, int ctype, String text, long time) {
        String body = new Gson().toJson(TextMsgContent.obtain(text, new ArrayList<>()));
        return routes.post(new Gson().toJsonTree(Map.of("msgId", MsgBean.getFpMsgId(), "fromUid", from, "toUid", to,
                "ctype", ctype, "mtype", 0, "body", body, "sendTime", time)).getAsJsonObject());
    }

    private List<ConversationEntity> serverList() throws InterruptedException {
        AtomicReference<List<ConversationEntity>> list = new AtomicReference<>();
        sdk.loadConversationList(false, callback(list));
        return await(list);
    }

    private static ConversationListCallback callback(AtomicReference<List<ConversationEntity>> result) {
        return new ConversationListCallback() {
            @Override
            public void onSuccess(List<ConversationEntity> conversations) {
                result.set(conversations);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    private static ConversationCallback conversation(AtomicReference<ConversationEntity> result) {
        return new ConversationCallback() {
            @Override
            public void onSuccess(ConversationEntity conversation) {
                result.set(conversation);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    private static OperationCallback done(AtomicReference<Boolean> result) {
        return new OperationCallback() {
            @Override
            public void onSuccess() {
                result.set(true);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    @Test
    public void initAfterASavedLoginMarksLeftoverSendsFailedAndSendsTheToken() throws Exception {
        DaoManager.getInstance().getDaoSession("10001");
        MsgBean sending = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain("cut off", new ArrayList<>()));
        MessageDbManager.getInstance().saveMessage(sending, "10002");
        DaoManager.getInstance().close();

        init();

        assertEquals(-1, MessageDbManager.getInstance().getMessage("10002", sending.getFp()).getSendStatus());
        assertTrue(DaoManager.getInstance().getTempMessages().isEmpty());
        post("10002", "10001", 1, "hi alice", 1000);
        assertEquals("10002", serverList().get(0).getPeerUid());
    }

    @Test
    public void conversationChangesShowInTheListAndOnTheServer() throws Exception {
        init();
        post("10002", "10001", 1, "hi alice", 1000);
        post("10001", "g1", 2, "hi all", 2000);
        AtomicReference<List<ConversationEntity>> loaded = new AtomicReference<>();
        sdk.loadConversationList(true, callback(loaded));
        assertEquals(2, await(loaded).size());
        ConversationDbManager store = ConversationDbManager.getInstance();
        assertEquals("g1", store.getConversations().get(0).getPeerUid());

        AtomicReference<ConversationEntity> pinned = new AtomicReference<>();
        sdk.setConversationPinnedById("10002", true, conversation(pinned));
        assertTrue(await(pinned).isTop());
        assertEquals("10002", store.getConversations().get(0).getPeerUid());
        AtomicReference<ConversationEntity> muted = new AtomicReference<>();
        sdk.setConversationMuted(store.findConversation("g1"), true, conversation(muted));
        assertTrue(await(muted).isMute());
        assertTrue(store.findConversation("g1").isMute());
        AtomicReference<ConversationEntity> read = new AtomicReference<>();
        assertEquals(1, store.findConversation("10002").getUnReadCount());
        sdk.clearUnread("10002", false, new ReadStateCallback() {
            @Override
            public void onSuccess(ConversationEntity conversation) {
                read.set(conversation);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        await(read);
        assertEquals(0, store.findConversation("10002").getUnReadCount());
        List<ConversationEntity> onServer = serverList();
        assertTrue(onServer.get(0).isTop() && onServer.get(0).getUnReadCount() == 0 && onServer.get(1).isMute());

        AtomicReference<Boolean> hidden = new AtomicReference<>();
        sdk.setConversationHidden("g1", true, done(hidden));
        await(hidden);
        assertNull(store.findConversation("g1"));
        assertEquals(1, serverList().size());
        AtomicReference<Boolean> deleted = new AtomicReference<>();
        sdk.deleteConversations("1", "10002", done(deleted));
        await(deleted);
        assertTrue(store.getConversations().isEmpty());
        assertTrue(serverList().isEmpty());
    }

    @Test
    public void messagesComeFromTheStoreAndFromTheServerPageByPage() throws Exception {
        init();
        List<JsonObject> sent = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            sent.add(post("10002", "10001", 1, "msg " + i, 1000 + i));
        }
        MsgBean anchor = new MsgBean(0);
        anchor.setTargetId("10002");
        anchor.setLocalSendTime(1025);
        AtomicReference<List<MsgBean>> older = new AtomicReference<>();
        AtomicReference<Boolean> olderHasMore = new AtomicReference<>();
        sdk.loadOlderMessages(anchor, new MessageLoadCallback() {
            @Override
            public void onSuccess(List<MsgBean> messages, boolean hasMore) {
                olderHasMore.set(hasMore);
                older.set(messages);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        assertEquals(20, await(older).size());
        assertTrue(olderHasMore.get());
        assertEquals(1005, older.get().get(0).getLocalSendTime());
        AtomicReference<List<MsgBean>> newer = new AtomicReference<>();
        sdk.loadNewerMessages(anchor, null, "10002", true, new MessageLoadCallback() {
            @Override
            public void onSuccess(List<MsgBean> messages, boolean hasMore) {
                assertFalse(hasMore);
                newer.set(messages);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        assertEquals(4, await(newer).size());

        List<MsgBean> local = sdk.loadHistory(true, "10002", null, 0);
        assertEquals(24, local.size());
        assertEquals("msg 29", local.get(23).getTextMsgContent().getContent());
        assertEquals(1, sdk.searchMessages("msg 17").size());
        AtomicReference<List<MsgBean>> found = new AtomicReference<>();
        sdk.searchRemoteMessages("10002", "msg 3", new RemoteSearchCallback() {
            @Override
            public void onSuccess(List<MsgBean> messages) {
                found.set(messages);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        assertEquals("msg 3", await(found).get(0).getTextMsgContent().getContent());
        assertEquals(1, found.get().size());

        String first = sent.get(0).get("smsgId").getAsString();
        assertNull(sdk.getMessageByAlias("10002", first));
        AtomicReference<List<MsgBean>> byId = new AtomicReference<>();
        sdk.requestWithIds("10002", Collections.singleton(first), new MessageQueryCallback() {
            @Override
            public void onSuccess(List<MsgBean> messages) {
                byId.set(messages);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        assertEquals("msg 0", await(byId).get(0).getTextMsgContent().getContent());
        assertEquals("msg 0", sdk.getMessageByAlias("10002", first).getTextMsgContent().getContent());
    }

    @Test
    public void stateManagerKeepsListenersAndSendCallbacksPerChatUntilCleared() throws Exception {
        init();
        ImStateManager state = ImStateManager.getInstance();
        AtomicReference<MsgBean> received = new AtomicReference<>();
        ChatMessageReceiver receiver = (msg, to) -> received.set(msg);
        state.addMessageListener(receiver);
        IMChatMessage chat = IMChatMessage.newBuilder().setMsgId(MsgBean.getFpMsgId()).setSMsgId("s1")
                .setCType(ChatType.SingleChat).setFrom("10002").setTo("10001").setToUid("10001").setSendTime(5000)
                .setContent(ByteString.copyFromUtf8(new Gson().toJson(TextMsgContent.obtain("ping", new ArrayList<>())))).build();
        MessageDispatcher.getInstance().dispatch(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(chat).build());
        assertEquals("10002", await(received).getTargetId());
        assertNotNull(MessageDbManager.getInstance().getMessage("10002", chat.getMsgId()));
        assertEquals(1, ConversationDbManager.getInstance().findConversation("10002").getUnReadCount());

        AtomicReference<MsgBean> sentOk = new AtomicReference<>();
        SendMessageCallback callback = new SendMessageCallback() {
            @Override
            public void onAttached(MsgBean msg) {
            }

            @Override
            public void onSuccess(MsgBean msg) {
                sentOk.set(msg);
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
        state.putMessageCallback("10002", callback);
        assertSame(callback, state.getMessageCallback("10002"));
        assertNull(state.getMessageCallback("g1"));
        MsgBean mine = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain("pong", new ArrayList<>()));
        CallbackUtils.successCallback(mine);
        assertSame(mine, await(sentOk));
        state.removeMessageCallback("10002");
        assertNull(state.getMessageCallback("10002"));

        state.putMessageCallback("10002", callback);
        state.clear();
        assertNull(state.getMessageCallback("10002"));
        assertTrue(state.getMessageListeners().isEmpty());
    }
}
