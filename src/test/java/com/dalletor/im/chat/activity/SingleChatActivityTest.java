/*
 * Robolectric tests of SingleChatActivity. Each test gets a fresh StandIns fixture with Alice
 * connected, seeds Alice's message store or the HTTP message routes, and opens the chat from
 * MainActivity. It then waits for the IO pool and main looper to settle and checks the screen's
 * list, views and toasts, or what the ImPeer client for Bob received. start only builds the
 * screen. open also waits for the remote history load, so tests that need loaded data call open.
 */
package com.dalletor.im.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMServerMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.ImPeer;
import standin.LoginRoutes;
import standin.MessageRoutes;
import unnamed.ImChatSdk;
import unnamed.MessageDbManager;
import unnamed.MessageDispatcher;

/** Alice, logged in and connected, chats with Bob (a second user on the app's own client where needed). */
@RunWith(RobolectricTestRunner.class)
public class SingleChatActivityTest {
    /**
     * Created fresh in aliceIsConnected for each test and stopped in stop, so no HTTP or
     * connection state carries between tests.
     */
    private StandIns standIns;
    /**
     * Set only by tests that need a second live client; it stays null otherwise, so stop closes it
     * only when one was made.
     */
    private ImPeer bob;
    /**
     * Built on the first start call and kept for the rest of the test, so a reopened chat launches
     * from the same main screen and exitChat can be checked against it.
     */
    private MainActivity main;

    @Before
    public void aliceIsConnected() throws Exception {
        standIns = new StandIns();
        standIns.connectAlice();
    }

    @After
    public void stop() {
        if (bob != null) {
            bob.close();
        }
        standIns.stop();
    }

    /** The chat with Bob, opened from the main screen. */
    private ActivityController<SingleChatActivity> start() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Under Robolectric, startActivity does not launch anything; the intent is only recorded
        // on main, and the shadow hands it back so the chat is built with the same extras.
        SingleChatActivity.startChat(main, "10002", "Bob", "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SingleChatActivity.class, intent).setup();
    }

    /** The chat, once its local and server history have loaded (the server's answer scrolls to the newest). */
    private SingleChatActivity open() throws InterruptedException {
        SingleChatActivity chat = start().get();
        // The cast relies on ThreadUtils' IO pool being a ThreadPoolExecutor. Waiting until it has
        // no active or queued task lets store work queued after the server's answer finish too.
        ThreadPoolExecutor io = (ThreadPoolExecutor) ThreadUtils.getIoPool();
        StandIns.await(() -> chat.remoteLoadedCount > 0 && io.getActiveCount() == 0 && io.getQueue().isEmpty());
        // Runs the main-thread callbacks that the finished IO tasks posted, so the list and views
        // are current before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Bob's message as Alice's store keeps it. */
    private static MsgBean stored(String text, long time) {
        // The server id is "s" plus the time, so messages stored in one test need distinct times;
        // stored("first", 1000) gets "s1000".
        MsgBean msg = MessageDispatcher.received(MsgBean.getFpMsgId(), "s" + time, false, 0, "10002", "10001", time);
        // Wraps the text in a JSON object with a content field, which is the shape texts reads
        // back through getTextMsgContent.
        msg.setContent("{\"content\":\"" + text + "\"}");
        // Saved under Bob's uid, the key the chat with "10002" loads its local history from.
        MessageDbManager.getInstance().saveMessage(msg, "10002");
        return msg;
    }

    private static List<String> texts(SingleChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (MsgBean msg : chat.msgList) {
            texts.add(msg.getTextMsgContent().getContent());
        }
        return texts;
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startChatShowsTheFriendTheConnectionAndTheLocalHistory() throws Exception {
        stored("first", 1000);
        stored("second", 2000);
        SingleChatActivity chat = open();
        // Local history is listed oldest first, so the message at time 1000 comes before the one
        // at 2000.
        StandIns.await(() -> texts(chat).equals(List.of("first", "second")));
        assertEquals("Bob", chat.headerNicknameTv.getText().toString());
        assertEquals(chat.getString(R.string.chat_encrypted), chat.connectStatusTv.getText().toString());
        chat.friendStatusListener.onStatusChanged(true, "10002", "");
        assertEquals(View.VISIBLE, chat.onlineIv.getVisibility());
    }

    @Test
    public void aChatOpensBeforeTheBootInfoIsSaved() throws Exception {
        // Blanks the saved bootInfo before opening, to check that local history still loads
        // without it.
        SPUtil.getInstance().put("bootInfo", "", true);
        stored("first", 1000);
        SingleChatActivity chat = open();
        StandIns.await(() -> texts(chat).equals(List.of("first")));
        assertEquals(List.of("first"), texts(chat));
    }

    @Test
    public void sentTextShowsAtOnceThenDeliveredAndReachesThePeer() throws Exception {
        bob = new ImPeer("10002");
        SingleChatActivity chat = open();
        View send = chat.findViewById(R.id.chat_bottom_send_tv);
        // A click with an empty input must add no row.
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.msgList.isEmpty());
        chat.mBinding.chatBottomBar.getInput().setText("hello bob");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello bob"), texts(chat));
        // The test treats send status 2 as the delivered state the server acknowledgement sets.
        StandIns.await(() -> chat.msgList.get(0).getSendStatus() == 2);
        // poll gives null after five seconds without a message, which fails the next line.
        IMMessage received = bob.received.poll(5, TimeUnit.SECONDS);
        assertTrue(received.getChatMessage().getContent().toStringUtf8().contains("hello bob"));
    }

    @Test
    public void aPeersMessageShowsOnceAndIsReportedRead() throws Exception {
        bob = new ImPeer("10002");
        SingleChatActivity chat = open();
        IMChatMessage hi = bob.sendText("10001", false, "hi alice");
        StandIns.await(() -> texts(chat).equals(List.of("hi alice")));
        // Re-dispatches Bob's message carrying the server id the screen recorded, so a second
        // delivery of the same message must not add a row.
        IMChatMessage delivered = hi.toBuilder().setSMsgId(chat.msgList.get(0).getsMsgId()).build();
        MessageDispatcher.getInstance().dispatch(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(delivered).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.msgList.size());
        // the report goes out on the screen's 2 s tick; Bob may get other messages before it
        for (int i = 0; i < 10; i++) {
            idleFor(2);
            // Drains everything Bob has received after each tick and skips any server message that
            // is not a read report.
            for (IMMessage read = bob.received.poll(1, TimeUnit.SECONDS); read != null; read = bob.received.poll(1, TimeUnit.SECONDS)) {
                if (read.getServerMessage().getSMsgType() == IMServerMessage.ServerMsgType.MsgHaveReadMessage) {
                    assertEquals(hi.getMsgId(), read.getServerMessage().getMsgHaveReadMessage().getCMsgId());
                    return;
                }
            }
        }
        // Reached only after ten simulated 2 s ticks pass with no read report for the message's
        // client id.
        throw new AssertionError("Bob never saw his message read");
    }

    @Test
    public void pullingDownLoadsOlderHistoryFromTheServer() throws Exception {
        // Posts 25 server messages with sendTime 1000 to 1024. The first page holds 20, so pulling
        // down must fetch the older 5 and put "msg 0" first.
        for (int i = 0; i < 25; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("msgId", MsgBean.getFpMsgId());
            message.addProperty("fromUid", "10002");
            message.addProperty("toUid", "10001");
            message.addProperty("ctype", 1);
            message.addProperty("mtype", 0);
            message.addProperty("body", "{\"content\":\"msg " + i + "\"}");
            message.addProperty("sendTime", 1000 + i);
            MessageRoutes.of(standIns.http).post(message);
        }
        SingleChatActivity chat = open();
        StandIns.await(() -> chat.msgList.size() == 20);
        chat.mBinding.chatRefresh.autoRefresh();
        StandIns.await(() -> chat.msgList.size() == 25);
        assertEquals("msg 0", texts(chat).get(0));
    }

    @Test
    public void aDraftLeftOnExitIsBackOnTheNextOpen() throws Exception {
        ActivityController<SingleChatActivity> first = start();
        first.get().mBinding.chatBottomBar.getInput().setText("not sent yet");
        // finish before driving the lifecycle down, so the screen runs its exit path, where the
        // draft is kept.
        first.get().finish();
        first.pause().stop().destroy();
        // Reopens from the same main screen and waits for history, so the restored draft is in the
        // input by the time it is read.
        SingleChatActivity again = open();
        assertEquals("not sent yet", again.mBinding.chatBottomBar.getInput().getText().toString());
    }

    @Test
    public void friendDetailsComeFromTheServerAndTheAddFriendPopupSendsTheApplication() throws Exception {
        SingleChatActivity chat = open();
        // The avatar path comes from the friend details the server returns for 10002.
        StandIns.await(() -> "avatar/10002.png".equals(chat.chatAvatar));
        chat.chatAdapter.getOnAddFriendClickListener().onAddFriendClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the popup that onAddFriendClick opened; the application then reaches
        // LoginRoutes asynchronously, hence the wait.
        chat.findViewById(R.id.tv_confirm).performClick();
        StandIns.await(() -> !LoginRoutes.of(standIns.http).friendApplications.isEmpty());
        JsonObject application = LoginRoutes.of(standIns.http).friendApplications.get(0);
        assertEquals("10002", application.get("friendUserUid").getAsString());
    }

    @Test
    public void theScrollButtonShowsWhenScrolledUpAndBringsTheNewestMessage() throws Exception {
        // Stores 30 lines, but only the newest 20 are shown, so the newest sits at position 19.
        for (int i = 0; i < 30; i++) {
            stored("line " + i, 1000 + i);
        }
        SingleChatActivity chat = open();
        StandIns.await(() -> chat.msgList.size() == 20);
        // Jumping to the top must reveal the scroll button; clicking it must hide it again with
        // the last row, 19, visible.
        chat.mBinding.chatRv.scrollToPosition(0);
        idleFor(1);
        assertEquals(View.VISIBLE, chat.mBinding.scrollBottomIv.getVisibility());
        chat.mBinding.scrollBottomIv.performClick();
        idleFor(1);
        assertEquals(View.GONE, chat.mBinding.scrollBottomIv.getVisibility());
        assertEquals(19, chat.chatLayoutManager.findLastVisibleItemPosition());
    }

    /** Whether the row at the position flashes within five seconds (a load from the store runs meanwhile). */
    private static boolean flashes(SingleChatActivity chat, int position) throws InterruptedException {
        // A row counts as flashing when its background is a ColorDrawable of exactly this color.
        int flicker = chat.getColor(R.color.chat_msg_flicker);
        // Fifty rounds of 10 ms real sleep, giving background threads time, plus 100 ms of looper
        // time, five seconds of simulated time in all.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = chat.chatLayoutManager.findViewByPosition(position);
            if (row != null && row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == flicker) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void locateMsgFlashesTheMessageOrSaysItIsMissing() throws Exception {
        MsgBean target = stored("find me", 1000);
        for (int i = 0; i < 25; i++) {
            stored("after " + i, 2000 + i);
        }
        SingleChatActivity chat = open();
        StandIns.await(() -> chat.msgList.size() == 20);
        // Position 5 is already on screen, so it should flash in place without a reload.
        chat.locateMsg(chat.msgList.get(5).getFp(), 0, 3);
        assertTrue(flashes(chat, 5));
        // older than what is shown: the list is loaded from it on
        chat.locateMsg(target.getFp(), 1000, 3);
        assertTrue(flashes(chat, 0));
        assertEquals(26, chat.chatAdapter.getItemCount());
        assertTrue(StartApp.texts(chat.chatLayoutManager.findViewByPosition(0)).contains("find me"));
        // Every attached row must show its own list item's text, proving rows were rebound after
        // the reload rather than left showing older content.
        for (int i = 0; i < chat.chatLayoutManager.getChildCount(); i++) {
            View row = chat.chatLayoutManager.getChildAt(i);
            assertTrue(StartApp.texts(row).contains(texts(chat).get(chat.chatLayoutManager.getPosition(row))));
        }
        // An id that matches no stored message ends in the not-found toast instead of a flash.
        chat.locateMsg("not-there", 0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.message_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitChatClearsTheSessionAndLeavesOnlyTheMainScreen() throws Exception {
        stored("bye", 1000);
        SingleChatActivity chat = open();
        StandIns.await(() -> chat.msgList.size() == 1);
        chat.exitChat();
        assertTrue(chat.isFinishing());
        assertFalse(main.isFinishing());
        // Clearing the session happens asynchronously, so the test waits until the store holds no
        // last message for Bob.
        StandIns.await(() -> MessageDbManager.getInstance().getLastMessage("10002") == null);
    }
}
