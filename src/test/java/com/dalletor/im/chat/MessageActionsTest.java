package com.dalletor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.api.CollectAddApi;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;
import com.dalletor.im.mine.activity.CollectListActivity;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.ActionRoutes;
import standin.ImPeer;
import unnamed.AppPreferences;
import unnamed.EmptyHttpListener;
import unnamed.GsonProvider;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.MessageDbManager;
import unnamed.ScheduleDeleteCallback;
import unnamed.ScheduleDeleteQueryCallback;

/** Alice, logged in and connected, acts on the messages of her chat with Bob (a second user on the app's own client). */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {
    private StandIns standIns;
    private ImPeer bob;

    @Before
    public void aliceAndBobAreConnected() throws Exception {
        standIns = new StandIns();
        standIns.saveLogin("alice", "alice123");
        AppPreferences.getInstance().saveUserInfo(GsonProvider.getGson().fromJson(
                "{\"userUid\":\"10001\",\"nickname\":\"Alice\"}", UserInfoApi.UserInfo.class));
        StartApp.launch();
        StandIns.await(() -> ImChatSdk.getInstance().isTcpConnected() && standIns.im.isOnline("10001"));
        bob = new ImPeer("10002");
    }

    @After
    public void stop() {
        bob.close();
        standIns.stop();
    }

    /** Alice's text to Bob, once the server has acknowledged it; Bob's copy is taken off his queue. */
    private MsgBean aliceSends(String text) throws Exception {
        MsgBean msg = MsgBean.obtainTextMsg("10002", 0, TextMsgContent.obtain(text, null));
        ImChatSdk.getInstance().sendMessage(msg, true);
        AtomicReference<MsgBean> stored = new AtomicReference<>();
        StandIns.await(() -> {
            stored.set(MessageDbManager.getInstance().getMessage("10002", msg.getFp()));
            return stored.get() != null && stored.get().getsMsgId() != null && !stored.get().getsMsgId().isEmpty();
        });
        assertNotNull(bobReceives(0));
        return stored.get();
    }

    /** The next chat message of this type that reaches Bob. */
    private IMChatMessage bobReceives(int type) throws InterruptedException {
        for (IMMessage m = bob.received.poll(5, TimeUnit.SECONDS); m != null; m = bob.received.poll(5, TimeUnit.SECONDS)) {
            if (m.getDataType() == IMMessage.DataType.IMChatMessage && m.getChatMessage().getMTypeValue() == type) {
                return m.getChatMessage();
            }
        }
        return null;
    }

    @Test
    public void aRecalledMessageBecomesTheRecallNoticeAndBobIsTold() throws Exception {
        MsgBean msg = aliceSends("oops");
        AtomicReference<Boolean> ok = new AtomicReference<>();
        ImChatSdk.getInstance().withdrawMsg(msg, (fp, success) -> ok.set(success));
        StandIns.await(() -> ok.get() != null);
        assertTrue(ok.get());
        assertEquals(8, MessageDbManager.getInstance().getMessage("10002", msg.getFp()).getMessageType());
        IMChatMessage notice = bobReceives(8);
        assertTrue(notice.getContent().toStringUtf8().contains(msg.getsMsgId()));
    }

    @Test
    public void deletingForBothTellsBobWhichMessageGoes() throws Exception {
        MsgBean msg = aliceSends("delete me");
        AtomicReference<Boolean> ok = new AtomicReference<>();
        ImChatSdk.getInstance().deleteMsgs(List.of(msg), true, (fps, success) -> ok.set(success));
        StandIns.await(() -> ok.get() != null);
        assertTrue(ok.get());
        assertNull(MessageDbManager.getInstance().getMessage("10002", msg.getFp()));
        assertEquals(msg.getsMsgId(), bobReceives(9).getSMsgId());
    }

    @Test
    public void aCollectedMessageIsInTheCollectList() throws Exception {
        MsgBean msg = aliceSends("keep this");
        AtomicReference<Boolean> added = new AtomicReference<>();
        HttpRequester.request(ApplicationLifecycle.getInstance(), new CollectAddApi().setUserUid("10001")
                .setSmsgId(msg.getsMsgId()).setChatType("SINGLE_CHAT"), new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                added.set(result.getData());
            }
        });
        StandIns.await(() -> added.get() != null);
        CollectListActivity list = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        StandIns.await(() -> list.mBinding.rvList.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = list.mBinding.rvList.getChildAt(0).findViewById(com.dalletor.im.chat.R.id.tv_content);
        assertEquals("keep this", content.getText().toString());
    }

    @Test
    public void timedDeleteIsSetForBothAndItsRunReachesBob() throws Exception {
        AtomicReference<Integer> days = new AtomicReference<>();
        ImChatSdk.getInstance().setScheduleDelete("10002", 7, false, new ScheduleDeleteCallback() {
            @Override
            public void onSuccess(int d) {
                days.set(d);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        StandIns.await(() -> days.get() != null);
        AtomicReference<Long> duration = new AtomicReference<>();
        ImChatSdk.getInstance().getScheduleDelete("10002", false, new ScheduleDeleteQueryCallback() {
            @Override
            public void onResult(long deleteStartTime, long d) {
                duration.set(d);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        StandIns.await(() -> duration.get() != null);
        assertEquals(7L * 24 * 60 * 60 * 1000, (long) duration.get());
        IMChatMessage set = bobReceives(100);
        assertEquals(232, set.getDisplayType());
        ActionRoutes.of(standIns.http).runScheduleDeletes();
        IMChatMessage run = bobReceives(100);
        assertEquals(2321, run.getDisplayType());
        assertTrue(run.getContent().toStringUtf8().contains("\"extra\":\"7\""));
    }
}
