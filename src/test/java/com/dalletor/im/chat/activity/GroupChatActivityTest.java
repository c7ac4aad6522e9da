/*
 * Robolectric tests that drive GroupChatActivity and the group screens it opens, with Alice's app
 * talking to the StandIns server and other members played by ImPeer clients. Each test builds its
 * groups through GroupRoutes, opens the chat with open(), acts on the activity's views or fields,
 * and waits with StandIns.await for the app's or the server's state to change. Peers made with
 * peer() are kept in one list so stop() closes them before the server stops. The shown,
 * receivedBy, check and send helpers read the list, read what a peer got, wait with a readable
 * failure, and type and send.
 */
package com.dalletor.im.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.MsgLongActionPopRvAdapter;
import com.dalletor.im.chat.utils.group_up_top.ApiKt;
import com.dalletor.im.chat.view.GroupUpTopView;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.GroupRoutes;
import standin.ImPeer;
import kotlin.Unit;
import unnamed.AnnouncementCallback;
import unnamed.AppSwitches;
import unnamed.AppPreferences;
import unnamed.GroupMemberCache;
import unnamed.GroupMemberDao;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;
import unnamed.MessageDbManager;
import unnamed.OperationCallback;

/** Alice, logged in and connected, in groups with Bob and Carol (second and third users on the app's own client). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {
    /**
     * Ignores both outcomes; the tests that pass it check the effect on the server or in the chat
     * instead of the callback.
     */
    private static final OperationCallback NOTHING = new OperationCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(int code, String msg) {
        }
    };
    private StandIns standIns;
    private GroupRoutes groups;
    private String carol;
    /**
     * Every peer made by peer(), plus any a test adds itself; stop() closes them all.
     */
    private final List<ImPeer> peers = new ArrayList<>();
    /**
     * Built by the first open() of a test, or by the test itself, and reused by later open() calls
     * so all chats start from the same main screen.
     */
    private MainActivity main;

    @Before
    public void aliceIsConnected() throws Exception {
        standIns = new StandIns();
        groups = GroupRoutes.of(standIns.http);
        carol = "10003";
        // Every test below relies on this: Alice's uid is "10001" and her nickname is "Alice".
        standIns.connectAlice();
    }

    @After
    public void stop() {
        // Peers close before the server stops, so their connections end while it is still up.
        peers.forEach(ImPeer::close);
        standIns.stop();
    }

    private ImPeer peer(String uid) throws InterruptedException {
        ImPeer peer = new ImPeer(uid);
        // Added before any use, so a peer is closed even when a later step fails.
        peers.add(peer);
        return peer;
    }

    /** The group chat, opened from the main screen, once the group's details and the rest of its opening have come. */
    private GroupChatActivity open(String groupId) throws InterruptedException {
        // A test that built main itself (anAdminMutes) has its own main screen used here as well.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // startChat only records an intent on the main shadow; Robolectric starts nothing, so the
        // intent is taken and the activity built from it.
        GroupChatActivity.startChat(main, groupId, "Team", "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, intent).setup().get();
        // the opening's requests all answered, so no late answer replaces what a test's step brings
        StandIns.await(() -> chat.groupEntity != null && EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        // Runs the main-looper tasks the answers posted, so views show them before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** What the list shows: texts, and system notices as "[notice]". */
    private static List<String> shown(GroupChatActivity chat) {
        List<String> shown = new ArrayList<>();
        for (MsgBean msg : chat.msgList) {
            // Type 100 is read as a system notice and shown in brackets; any other type is read as
            // text.
            shown.add(msg.getMessageType() == 100 ? "[" + msg.getSystemMsgContent().getContent() + "]"
                    : msg.getTextMsgContent().getContent());
        }
        return shown;
    }

    /** The next chat message the peer receives whose content has the text. */
    private static IMChatMessage receivedBy(ImPeer peer, String text) throws InterruptedException {
        // Each poll waits up to 5 seconds; non-matching messages are consumed and dropped, so a
        // peer that got "before" then "hello team" loses "before" when polled for "hello team". A
        // poll returning null ends the loop.
        for (IMMessage m = peer.received.poll(5, TimeUnit.SECONDS); m != null; m = peer.received.poll(5, TimeUnit.SECONDS)) {
            if (m.hasChatMessage() && m.getChatMessage().getContent().toStringUtf8().contains(text)) {
                return m.getChatMessage();
            }
        }
        throw new AssertionError("never received " + text);
    }

    /** Waits for the condition; when it never holds, fails saying what there was. */
    private static void check(java.util.function.BooleanSupplier condition, java.util.function.Supplier<Object> state) throws InterruptedException {
        try {
            // The replacement error carries the state when the wait failed, not await's own
            // message.
            StandIns.await(condition);
        } catch (AssertionError e) {
            throw new AssertionError(String.valueOf(state.get()));
        }
    }

    private static void send(GroupChatActivity chat, String text) {
        // Appends rather than replaces, so text already in the input (such as a picked mention) is
        // sent along.
        chat.mBinding.chatBottomBar.getInput().append(text);
        chat.findViewById(R.id.chat_bottom_send_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startChatShowsTheGroupAndItsMessagesGoBothWaysAmongThreeMembers() throws Exception {
        String gid = groups.create("10001", "Team", "10002", carol);
        ImPeer bob = peer("10002");
        ImPeer carolPeer = peer(carol);
        // Sent and stored before the chat opens, so it must come from loaded history; the list
        // must then hold exactly that one message.
        bob.sendText(gid, true, "before");
        StandIns.await(() -> MessageDbManager.getInstance().getLastMessage(gid) != null);
        GroupChatActivity chat = open(gid);
        // The header shows the name with the member count: three members give "Team(3)".
        StandIns.await(() -> "Team(3)".equals(chat.headerNicknameTv.getText().toString()));
        check(() -> shown(chat).equals(List.of("before")), () -> shown(chat));
        send(chat, "hello team");
        // Bob's copy carries Alice's nickname; Carol must get the same message within the poll
        // time.
        assertEquals("Alice", receivedBy(bob, "hello team").getFromNickName());
        receivedBy(carolPeer, "hello team");
        bob.sendText(gid, true, "hi from bob");
        StandIns.await(() -> shown(chat).contains("hi from bob"));
    }

    @Test
    public void aMutedMemberSeesTheCountdownAndGetsTheInputBackWhenUnmuted() throws Exception {
        String gid = groups.create("10002", "Team", "10001", carol);
        // muted before the chat opens, so no answer of the opening's status request can come after the mute
        groups.mute(gid, "10001", System.currentTimeMillis() + 3_600_000L);
        GroupChatActivity chat = open(gid);
        TextView prohibit = chat.findViewById(R.id.chat_bottom_prohibit_tv);
        // The mute ends an hour after the call, so a few seconds later the countdown reads 59:5x;
        // the regex wants that after a space.
        StandIns.await(() -> prohibit.getVisibility() == View.VISIBLE && prohibit.getText().toString().matches(".* 59:5\\d"));
        // An end time of 0 lifts the mute, and the bar must then hide.
        groups.mute(gid, "10001", 0);
        StandIns.await(() -> prohibit.getVisibility() == View.GONE);
    }

    @Test
    public void theNoticeBannerShowsAnUnreadNoticeUntilItIsRead() throws Exception {
        String gid = groups.create("10001", "Team", "10002");
        GroupChatActivity chat = open(gid);
        // Published through Alice's own SDK; the banner must react to the notice as it arrives.
        ImChatSdk.getInstance().publishAnnouncement(gid, null, "meeting at ten", false, false, new AnnouncementCallback() {
            @Override
            public void onSuccess(String noticeId) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        StandIns.await(() -> chat.mBinding.areaGroupNotice.getVisibility() == View.VISIBLE);
        assertEquals("meeting at ten", chat.mBinding.tvGroupNotice.getText().toString());
        // Tapping the banner opens the notice list, and its row opens the detail; both are built
        // from their recorded intents.
        chat.mBinding.areaGroupNotice.performClick();
        Intent list = shadowOf(chat).getNextStartedActivity();
        GroupNoticeListActivity notices = Robolectric.buildActivity(GroupNoticeListActivity.class, list).setup().get();
        StandIns.await(() -> "meeting at ten".equals(notices.mBinding.tvContent.getText().toString()));
        notices.mBinding.tvContent.performClick();
        GroupNoticeDetailActivity detail = Robolectric.buildActivity(GroupNoticeDetailActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        StandIns.await(() -> "meeting at ten".equals(detail.mBinding.tvContent.getText().toString()));
        // Closing hides the banner at once; the read status on groupEntity is updated later, hence
        // the wait.
        chat.mBinding.btGroupNoticeClose.performClick();
        assertEquals(View.GONE, chat.mBinding.areaGroupNotice.getVisibility());
        StandIns.await(() -> chat.groupEntity.getGroupNotice().getReadStatus() == 1);
        // A fresh chat for the same group must keep the banner hidden, so the read state outlives
        // the first chat.
        GroupChatActivity again = open(gid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.mBinding.areaGroupNotice.getVisibility());
    }

    @Test
    public void pinnedMessagesShowInTheBarJumpOpenTheListAndUnpin() throws Exception {
        String gid = groups.create("10001", "Team", "10002");
        ImPeer bob = peer("10002");
        GroupChatActivity chat = open(gid);
        bob.sendText(gid, true, "for all");
        bob.sendText(gid, true, "for me");
        // The pin popups are used only after Bob's messages are listed and the switch is on.
        StandIns.await(() -> shown(chat).contains("for me") && AppSwitches.groupUpTopSwitch);
        // Bob's two messages are the last two rows, in send order.
        MsgBean forAll = chat.msgList.get(chat.msgList.size() - 2);
        MsgBean forMe = chat.msgList.get(chat.msgList.size() - 1);
        ApiKt.showGroupUpPop(chat, 0, true, gid, "10001", forAll.getsMsgId(), () -> Unit.INSTANCE);
        // The first pin goes through tv_agree then pop_sure_tv; the second uses only pop_sure_tv.
        chat.findViewById(R.id.tv_agree).performClick();
        chat.findViewById(R.id.pop_sure_tv).performClick();
        StandIns.await(() -> chat.hasGroupUpTopMsgs);
        ApiKt.showGroupUpPop(chat, 0, true, gid, "10001", forMe.getsMsgId(), () -> Unit.INSTANCE);
        chat.findViewById(R.id.pop_sure_tv).performClick();
        GroupUpTopView bar = chat.mBinding.groupUpTopView;
        StandIns.await(() -> bar.messages != null && bar.messages.size() == 2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Tapping the bar's text jumps the chat to the fp of the bar's second message.
        bar.findViewById(R.id.tv_up_top).performClick();
        assertEquals(bar.messages.get(1).getFp(), chat.positionMsgFp);
        // The bar's icon opens the pinned list, which must load both pins and see Alice as a
        // manager before unpinning.
        bar.findViewById(R.id.iv_up_top).performClick();
        GroupUpTopActivity list = Robolectric.buildActivity(GroupUpTopActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        StandIns.await(() -> list.msgList.size() == 2 && list.isGroupManager());
        // Unpinning one of two leaves one in the list.
        list.showUpTopPopup(list.msgList.get(1));
        list.findViewById(R.id.tv_confirm).performClick();
        StandIns.await(() -> list.msgList.size() == 1);
    }

    @Test
    public void theAtPickerListsAndSearchesMembersAndThePickedOneIsNotified() throws Exception {
        String gid = groups.create("10001", "Team", "10002", carol);
        ImPeer bob = peer("10002");
        GroupChatActivity chat = open(gid);
        chat.mBinding.chatBottomBar.getInput().append("@");
        shadowOf(Looper.getMainLooper()).idle();
        // Typing "@" may already have opened the picker; if not after idling, the bottom bar's
        // action is called directly.
        if (chat.atPickerPopup == null) {
            chat.onBottomBarAction();
        }
        // The test expects four entries before any search.
        StandIns.await(() -> chat.atPickerPopup != null && chat.atPickerPopup.isShow()
                && chat.atPickerPopup.adapter.getData().size() == 4);
        // typed quickly: the searches for "user1000" and "user10002" are both asked before either answers
        chat.atPickerPopup.searchEdit.setText("user1000");
        // Only the later "user10002" search may end as the list; a late answer for "user1000" must
        // not replace it.
        chat.atPickerPopup.searchEdit.append("2");
        StandIns.await(() -> chat.atPickerPopup.adapter.getData().size() == 1);
        assertEquals(1, chat.atPickerPopup.adapter.getData().size());
        // Clicks the first entry through its listener; the view argument is not a picker row.
        chat.atPickerPopup.adapter.getOnItemClickListener().onItemClick(chat.atPickerPopup.adapter, chat.mBinding.chatRv, 0);
        assertTrue(chat.mBinding.chatBottomBar.getInput().getText().toString().contains("user10002"));
        // "look" is appended after the picked mention, so Bob gets both in one message.
        send(chat, "look");
        IMChatMessage mention = receivedBy(bob, "look");
        // A mention goes out as AtMessage, and its content carries Bob's uid.
        assertEquals(IMChatMessage.MessageType.AtMessage, mention.getMType());
        assertTrue(mention.getContent().toStringUtf8().contains("10002"));
    }

    @Test
    public void anAdminMutesOrClearsAMemberFromTheAvatar() throws Exception {
        String gid = groups.create("10001", "Team", "10002");
        // Made with a nickname so his rows show "Bob"; added to peers by hand so stop() still
        // closes him.
        ImPeer bob = new ImPeer("10002", "Bob");
        peers.add(bob);
        // sent while Alice is on the main screen: the chat's opening page from the server brings it
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bob.sendText(gid, true, "spam");
        // The conversation list showing "spam" proves it arrived before the chat opened.
        StandIns.await(() -> StartApp.texts(main.mBinding.rvConversation).contains("spam"));
        GroupChatActivity chat = open(gid);
        // stored by the opening alone, no @ picker
        StandIns.await(() -> GroupMemberCache.getInstance().getMember(gid, "10002") != null);
        // Alice's own message is there so clearing Bob's can be checked to leave hers.
        send(chat, "mine");
        StandIns.await(() -> shown(chat).contains("spam"));
        MsgBean spam = chat.msgList.get(shown(chat).indexOf("spam"));
        assertEquals("Bob", ((TextView) row(chat, spam).findViewById(R.id.item_message_text_nickname_tv)).getText().toString());
        row(chat, spam).findViewById(R.id.item_message_from_avatar).performLongClick();
        RecyclerView.Adapter<?> actions = chat.longActionPopup.<RecyclerView>findViewById(R.id.rv_action).getAdapter();
        // Long-pressing Bob's avatar offers three actions, the first a mention of his nickname.
        assertEquals(3, actions.getItemCount());
        assertEquals("@Bob", ((MsgLongActionPopRvAdapter) actions).getData().get(0).getText());
        clickAction(chat, R.string.contact_forbidden_forever);
        // The mute is checked on the server, not in the chat.
        StandIns.await(() -> groups.isMuted(gid, "10002"));
        row(chat, spam).findViewById(R.id.item_message_from_avatar).performLongClick();
        // The confirm text names the member whose messages will be cleared.
        assertEquals("Clear all messages of Bob in this group?", clickAction(chat, R.string.contact_message_clear));
        StandIns.await(() -> !shown(chat).contains("spam"));
        // Clearing Bob's messages keeps Alice's "mine".
        assertTrue(shown(chat).contains("mine"));
    }

    /** The row of the message in the chat's list, laid out. */
    private static View row(GroupChatActivity chat, MsgBean msg) {
        // Measuring and laying out at 1000x2000 makes the layout manager create rows; a row that
        // does not fit gives null.
        chat.mBinding.chatRv.measure(0, 0);
        chat.mBinding.chatRv.layout(0, 0, 1000, 2000);
        return chat.chatLayoutManager.findViewByPosition(chat.msgList.indexOf(msg));
    }

    /** Taps the long-press action with this label, then the confirm button of its popup; returns the popup's text. */
    private static String clickAction(GroupChatActivity chat, int label) {
        RecyclerView actions = chat.longActionPopup.findViewById(R.id.rv_action);
        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 1000);
        // Clicks every row whose label matches; if none matches, nothing is clicked and the popup
        // lookups below work on whatever is shown.
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView text = actions.getChildAt(i).findViewById(R.id.tv_text);
            if (text.getText().toString().equals(chat.getString(label))) {
                actions.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Read before confirming, so the returned text is the popup's as it was shown.
        String text = ((TextView) chat.findViewById(R.id.tv_content)).getText().toString();
        chat.findViewById(R.id.tv_confirm).performClick();
        return text;
    }

    @Test
    public void theOwnerSetsAndRemovesAdminsOnTheManagerScreen() throws Exception {
        String gid = groups.create("10001", "Team", "10002");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupSetManagerActivity.launch(main, gid, 2);
        GroupSetManagerActivity manager = Robolectric.buildActivity(GroupSetManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The change-master area is shown on this screen for this group.
        assertEquals(View.VISIBLE, manager.mBinding.groupChangeMasterLayout.getVisibility());
        // Bob is made admin through the SDK; the server's role for him must then be 1.
        ImChatSdk.getInstance().setGroupAdmins(gid, new ArrayList<>(List.of("10002")), true, NOTHING);
        StandIns.await(() -> groups.role(gid, "10002") == 1);
        // The screen is refreshed by handing it the activity result directly, as no picker screen
        // runs.
        manager.onActivityResult(104, android.app.Activity.RESULT_OK, null);
        StandIns.await(() -> manager.adapter.getData().size() == 1);
        assertEquals(View.VISIBLE, manager.mBinding.groupAdminList.getVisibility());
        manager.mBinding.adminRv.measure(0, 0);
        manager.mBinding.adminRv.layout(0, 0, 1000, 1000);
        // The admin list is laid out first so its one row exists to be clicked; the server role
        // must then go back to 0.
        manager.mBinding.adminRv.getChildAt(0).findViewById(R.id.tv_admin_remove).performClick();
        StandIns.await(() -> groups.role(gid, "10002") == 0);
    }

    @Test
    public void aRemovedMemberIsToldAndTheChatCloses() throws Exception {
        String gid = groups.create("10002", "Team", "10001");
        GroupChatActivity chat = open(gid);
        groups.remove(gid, "10002", "10001");
        // The chat must show the removal notice and finish, while main stays open.
        StandIns.await(chat::isFinishing);
        assertTrue(shown(chat).contains("[You were removed from the group]"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theLevelMarkOpensTheGroupActivityScreen() throws Exception {
        String gid = groups.create("10002", "Team", "10001");
        ImPeer bob = peer("10002");
        GroupChatActivity chat = open(gid);
        send(chat, "hello");
        receivedBy(bob, "hello");
        // Reloads the members so the cache gets Alice's activity score; on failure check prints
        // the stored member list.
        ImChatSdk.getInstance().loadGroupMembers(gid, null);
        check(() -> GroupMemberCache.getInstance().getMember(gid, "10001") != null
                && GroupMemberCache.getInstance().getMember(gid, "10001").getActivityScore() == 1, () -> new GroupMemberDao().getMemberList(gid));
        bob.sendText(gid, true, "level up");
        // Also waits for the chat to have the group's score info before the rows are read.
        StandIns.await(() -> shown(chat).contains("level up") && chat.getGroupScoreInfo().first);
        chat.mBinding.chatRv.measure(0, 0);
        chat.mBinding.chatRv.layout(0, 0, 1000, 2000);
        // The last row is Bob's "level up"; tapping its nickname must open the level screen, which
        // shows level 1.
        View row = chat.chatLayoutManager.findViewByPosition(chat.msgList.size() - 1);
        row.findViewById(R.id.item_message_text_nickname_tv).performClick();
        Intent level = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupActiveConfigActivity.class.getName(), level.getComponent().getClassName());
        GroupActiveConfigActivity screen = Robolectric.buildActivity(GroupActiveConfigActivity.class, level).setup().get();
        assertEquals("1", screen.mBinding.tvLevelNumber.getText().toString());
    }

    @Test
    public void theCallPanelJoinsARunningCallOrAGroupCallStarts() throws Exception {
        // The boot info goes through JSON to set enableAudioAndVideoCalls to 1, then is saved
        // before any chat opens.
        JsonObject boot = JsonUtils.getGson().toJsonTree(AppPreferences.getInstance().getBootInfo()).getAsJsonObject();
        boot.getAsJsonObject("configInfo").addProperty("enableAudioAndVideoCalls", 1);
        AppPreferences.getInstance().saveBootInfo(JsonUtils.getGson().fromJson(boot, BootInfo.class));
        String quietGroup = groups.create("10001", "Other", "10002");
        GroupChatActivity quiet = open(quietGroup);
        // With no running call, this opens ContactRemoveActivity; the default true makes a missing
        // isGroupCallVideo extra fail the check.
        quiet.onMultiSelectChangedAction(false);
        Intent start = shadowOf(quiet).getNextStartedActivity();
        assertEquals("com.dalletor.imsdk.contact.activity.ContactRemoveActivity", start.getComponent().getClassName());
        assertFalse(start.getBooleanExtra("isGroupCallVideo", true));
        String gid = groups.create("10001", "Team", "10002");
        // Bob's call runs before the chat opens, so the panel must show from the opening and
        // joining must toast.
        groups.startCall(gid, true, "10002");
        GroupChatActivity chat = open(gid);
        StandIns.await(() -> chat.mBinding.areaCallPanel.getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.bt_call_content_join).performClick();
        assertEquals("video call call-" + gid + " of group " + gid + " joined", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemMessagesShowInTheChatAndUpdateTheHeader() throws Exception {
        String gid = groups.create("10001", "Team", "10002");
        GroupChatActivity chat = open(gid);
        ImChatSdk.getInstance().setGroupName(gid, "Crew", NOTHING);
        StandIns.await(() -> shown(chat).contains("[The group was renamed Crew]"));
        // The rename arrives as a notice and the header then shows "Crew(2)" for two members.
        StandIns.await(() -> "Crew(2)".equals(chat.headerNicknameTv.getText().toString()));
        // An end time of -1 mutes Bob, and the chat must show the notice naming him.
        groups.mute(gid, "10002", -1);
        StandIns.await(() -> shown(chat).contains("[user10002 was muted]"));
    }
}
