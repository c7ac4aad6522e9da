/*
 * Robolectric tests of what Alice can do to messages in her SingleChatActivity with Bob: the
 * long-press menu, copy, forward, merge and one-by-one forward, delete, recall, quote, collect,
 * resend, chat links and timed delete. Setup saves Alice's login and profile, sets a recall limit
 * in the boot info, launches the app and waits for her to be online before Bob's client connects.
 * Tests seed messages straight into Alice's store with stored() or text() before open(), which
 * waits until the chat lists every stored message. The view helpers walk the window's decor view,
 * popups included, to find, click or read what is shown, and bobReceives polls Bob's client for a
 * message of a given type.
 */
package com.dalletor.im.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.base.view.web.ChatLinkActivity;
import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.MessageMenuPopupAdapter;
import com.dalletor.im.chat.pop.MessageMenuPopUp;
import com.dalletor.im.mine.activity.CollectListActivity;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;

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

import standin.ActionRoutes;
import standin.ImPeer;
import unnamed.AppPreferences;
import unnamed.Clock;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;
import unnamed.MessageDbManager;
import unnamed.MessageDispatcher;

/** Alice, in her chat with Bob (a second user on the app's own client), acts on messages from their long-press menu and the chat's bars. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsChatTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private StandIns standIns;
    private ImPeer bob;
    private MainActivity main;

    @Before
    public void aliceAndBobAreConnected() throws Exception {
        standIns = new StandIns();
        standIns.saveLogin("alice", "alice123");
        AppPreferences.getInstance().saveUserInfo(JsonUtils.getGson().fromJson(
                "{\"userUid\":\"10001\",\"nickname\":\"Alice\"}", UserInfoApi.UserInfo.class));
        BootInfo boot = AppPreferences.getInstance().getBootInfo();
        // Saved before launch; the menu test relies on this limit giving different menus to
        // Alice's own messages aged 30 seconds and ten minutes.
        boot.getConfigInfo().setMessageRecallTime(2);
        AppPreferences.getInstance().saveBootInfo(boot);
        StartApp.launch();
        // Waits until both the app and the server see Alice connected.
        StandIns.await(() -> ImChatSdk.getInstance().isTcpConnected() && standIns.im.isOnline("10001"));
        bob = new ImPeer("10002", "Bob");
    }

    @After
    public void stop() {
        bob.close();
        standIns.stop();
    }

    private SingleChatActivity open() throws InterruptedException {
        // A new main screen for each open; the chat is built from the intent startChat recorded.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SingleChatActivity.startChat(main, "10002", "Bob", "");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the list holds as many messages as the store has for Bob from time 0; with
        // three seeded messages it waits for three.
        StandIns.await(() -> chat.msgList.size() == MessageDbManager.getInstance().queryMessagesByTime(0, "10002").size());
        return chat;
    }

    /** A message of the chat as Alice's store keeps it: from Bob, or Alice's own (sendStatus 2, or -1 failed). */
    private static MsgBean stored(boolean mine, int type, String content, long time, int sendStatus) {
        // A failed send gets an empty server id, any other "s" plus its time; mine sets Alice as
        // sender and Bob as receiver, and the other way round. text(true, "oops", t) gives sender
        // 10001, receiver 10002, server id "s" + t, status 2.
        MsgBean msg = MessageDispatcher.received(MsgBean.getFpMsgId(), sendStatus == -1 ? "" : "s" + time, false, type,
                mine ? "10001" : "10002", mine ? "10002" : "10001", time);
        msg.setContent(content);
        // Bob's messages are always stored with status 3, whatever status is passed.
        msg.setSendStatus(mine ? sendStatus : 3);
        MessageDbManager.getInstance().saveMessage(msg, "10002");
        return msg;
    }

    private static MsgBean text(boolean mine, String text, long time) {
        // The text becomes the "content" field of a JSON object.
        return stored(mine, 0, "{\"content\":\"" + text + "\"}", time, 2);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(SingleChatActivity chat, MsgBean msg) {
        for (int i = 0; i < chat.msgList.size(); i++) {
            if (chat.msgList.get(i).getFp().equals(msg.getFp())) {
                return i;
            }
        }
        throw new AssertionError("not in the chat: " + msg.getFp());
    }

    private static View row(SingleChatActivity chat, MsgBean msg) {
        // Scrolls first so the row is laid out; findViewByPosition gives null for a row not laid
        // out.
        chat.mBinding.chatRv.scrollToPosition(position(chat, msg));
        idle();
        return chat.chatLayoutManager.findViewByPosition(position(chat, msg));
    }

    /** The first view of the type on the activity's screen (popups included), or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Only a shown view counts, and children are searched last first, so views added later,
        // such as popups, are found first.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** Clicks the shown view with this id, the latest popup's first. */
    private static void click(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        // Views are collected in tree order, so the last one is the latest added; the assert fails
        // when none is shown.
        assertFalse("no view " + activity.getResources().getResourceName(id), found.isEmpty());
        found.get(found.size() - 1).performClick();
        idle();
    }

    private static void collect(View view, int id, List<View> found) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Clicks the shown text (or the row holding it). */
    private static void clickText(Activity activity, String text) {
        TextView tv = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, tv);
        View v = tv;
        // Climbs to the nearest ancestor with a click listener, so tapping a label reaches its
        // row's listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the message and returns the menu that shows. */
    private static MessageMenuPopUp longPress(SingleChatActivity chat, MsgBean msg) {
        // The long-press goes to the row's content area, where the menu opens.
        row(chat, msg).findViewById(R.id.area_content).performLongClick();
        idle();
        return find(chat, MessageMenuPopUp.class);
    }

    private static List<Integer> items(MessageMenuPopUp menu) {
        List<Integer> ids = new ArrayList<>();
        for (MessageMenuPopupAdapter.MenuItem item : menu.adapter.getData()) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static void choose(SingleChatActivity chat, MsgBean msg, int id) {
        MessageMenuPopUp menu = longPress(chat, msg);
        // An item's place in the adapter's data is its adapter position; the test fails if the
        // menu lacks the id.
        int index = items(menu).indexOf(id);
        assertTrue("menu lacks " + id, index >= 0);
        // Idling first lets the menu's list lay out, so the view holder at that position exists.
        idle();
        menu.recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    /** The next chat message of this type that reaches Bob. */
    private IMChatMessage bobReceives(int type) throws InterruptedException {
        for (IMMessage m = bob.received.poll(5, TimeUnit.SECONDS); m != null; m = bob.received.poll(5, TimeUnit.SECONDS)) {
            // Skips other data types and other message types; those are consumed and lost.
            if (m.getDataType() == IMMessage.DataType.IMChatMessage && m.getChatMessage().getMTypeValue() == type) {
                return m.getChatMessage();
            }
        }
        throw new AssertionError("Bob got no message of type " + type);
    }

    /** The chat picked in the contacts screen the intent opens (Bob), confirmed; the screen is returned. */
    private ContactsSelectActivity forwardToBob(Intent intent) throws InterruptedException {
        assertEquals(ContactsSelectActivity.class.getName(), intent.getComponent().getClassName());
        ContactsSelectActivity select = Robolectric.buildActivity(ContactsSelectActivity.class, intent).setup().get();
        // Waits for Bob to be listed, picks him, confirms, and then the picker must finish with
        // RESULT_OK.
        StandIns.await(() -> findText(select.getWindow().getDecorView(), "Bob") != null);
        clickText(select, "Bob");
        click(select, R.id.pop_message_forward_content_sure_tv);
        StandIns.await(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        return select;
    }

    @Test
    public void theMenuOffersWhatTheMessageAllows() throws Exception {
        // Bob's message is 60 s old, Alice's two are ten minutes and 30 s old, and Bob's type 4
        // message 20 s old; the asserts compare their menus.
        MsgBean bobs = text(false, "from bob", Clock.now() - 60_000);
        MsgBean old = text(true, "old mine", Clock.now() - 10 * 60_000);
        MsgBean recent = text(true, "new mine", Clock.now() - 30_000);
        MsgBean voice = stored(false, 4, "{}", Clock.now() - 20_000, 2);
        SingleChatActivity chat = open();
        List<Integer> forBobs = items(longPress(chat, bobs));
        assertTrue(forBobs.containsAll(List.of(289, 290, 291, 293, 294, 295)));
        assertFalse(forBobs.contains(292));
        assertFalse(items(longPress(chat, old)).contains(292));
        assertTrue(items(longPress(chat, recent)).contains(292));
        List<Integer> forVoice = items(longPress(chat, voice));
        assertTrue(forVoice.contains(308));
        assertFalse(forVoice.contains(289));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        MsgBean msg = text(false, "copy me", Clock.now());
        SingleChatActivity chat = open();
        choose(chat, msg, 289);
        assertEquals("copy me", chat.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aForwardedMessageReachesTheContact() throws Exception {
        MsgBean msg = text(false, "pass it on", Clock.now());
        SingleChatActivity chat = open();
        standIns.postText("10002", "10001", "hi");
        choose(chat, msg, 290);
        forwardToBob(shadowOf(chat).getNextStartedActivity());
        assertTrue(bobReceives(0).getContent().toStringUtf8().contains("pass it on"));
    }

    @Test
    public void mergeForwardSendsOneRecordTheReceiverOpens() throws Exception {
        SingleChatActivity chat = open();
        bob.sendText("10001", false, "one");
        bob.sendText("10001", false, "two");
        // These two live messages from Bob are the chat's only rows.
        StandIns.await(() -> chat.msgList.size() == 2);
        MsgBean one = chat.msgList.get(0);
        MsgBean two = chat.msgList.get(1);
        standIns.postText("10002", "10001", "hi");
        // The chosen item leaves rows with check boxes; the second row is ticked and merge forward
        // tapped.
        choose(chat, one, 295);
        row(chat, two).findViewById(R.id.checkBox).performClick();
        chat.mBinding.mergeForwardTv.performClick();
        idle();
        // Started for a result; handing the result back must end the chat's multi-select mode.
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        forwardToBob(intent);
        shadowOf(chat).receiveResult(intent, Activity.RESULT_OK, null);
        assertFalse(chat.chatAdapter.isMultiSelectMode());
        // The merged record goes out as a single message of type 18.
        IMChatMessage record = bobReceives(18);
        // the record as the receiving app gets it, opened from its row in the chat
        MessageDispatcher.getInstance().dispatch(IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(record.toBuilder().setSMsgId("s-record")).build());
        StandIns.await(() -> chat.msgList.get(chat.msgList.size() - 1).getMessageType() == 18);
        // The row previews each merged message as sender and text, one per line.
        assertNotNull(findText(row(chat, chat.msgList.get(chat.msgList.size() - 1)), "Bob: one\nBob: two"));
        row(chat, chat.msgList.get(chat.msgList.size() - 1)).findViewById(R.id.area_content).performClick();
        ForwardDetailActivity detail = Robolectric.buildActivity(ForwardDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        idle();
        assertNotNull(findText(detail.getWindow().getDecorView(), "one"));
        assertNotNull(findText(detail.getWindow().getDecorView(), "two"));
    }

    @Test
    public void oneByOneForwardSendsEachSupportedMessageAndDeleteRemovesThem() throws Exception {
        MsgBean one = text(false, "first", Clock.now() - 3000);
        // The type 6 message sits between the two texts; forwarding it brings the
        // unsupported-content tip, and only the two texts reach Bob.
        MsgBean card = stored(false, 6, "{}", Clock.now() - 2000, 3);
        MsgBean two = text(false, "second", Clock.now() - 1000);
        SingleChatActivity chat = open();
        standIns.postText("10002", "10001", "hi");
        choose(chat, one, 295);
        row(chat, card).findViewById(R.id.checkBox).performClick();
        row(chat, two).findViewById(R.id.checkBox).performClick();
        chat.mBinding.singleForwardTv.performClick();
        idle();
        assertEquals(chat.getString(R.string.chat_forward_unsupported_content),
                ((TextView) find(chat, com.dalletor.im.chat.pop.ForwardHasNotSupportTipsPopup.class).findViewById(R.id.tv_content)).getText());
        click(chat, R.id.tv_confirm);
        forwardToBob(shadowOf(chat).getNextStartedActivityForResult().intent);
        assertTrue(bobReceives(0).getContent().toStringUtf8().contains("first"));
        assertTrue(bobReceives(0).getContent().toStringUtf8().contains("second"));
        // Still selected after the forward, so delete removes all three from the list and from the
        // store.
        chat.mBinding.deleteTv.performClick();
        idle();
        click(chat, R.id.tv_confirm);
        List<String> deleted = List.of(one.getFp(), card.getFp(), two.getFp());
        StandIns.await(() -> chat.msgList.stream().noneMatch(m -> deleted.contains(m.getFp())));
        assertTrue(deleted.stream().allMatch(fp -> MessageDbManager.getInstance().getMessage("10002", fp) == null));
    }

    @Test
    public void deleteForBothRemovesItHereAndForTheOtherSide() throws Exception {
        MsgBean msg = text(true, "gone for both", Clock.now());
        SingleChatActivity chat = open();
        choose(chat, msg, 291);
        // Ticking this box makes the delete go to Bob too; he gets type 9 with the same server id.
        click(chat, R.id.cb_delete_server);
        click(chat, R.id.tv_confirm);
        StandIns.await(() -> chat.msgList.isEmpty());
        assertEquals(msg.getsMsgId(), bobReceives(9).getSMsgId());
    }

    @Test
    public void recallWithinTheRecallTimeReachesThePeer() throws Exception {
        MsgBean msg = text(true, "oops", Clock.now());
        SingleChatActivity chat = open();
        choose(chat, msg, 292);
        click(chat, R.id.tv_confirm);
        // The recalled row stays but is no longer type 0; Bob gets type 8 whose content holds the
        // recalled server id.
        StandIns.await(() -> chat.msgList.stream().noneMatch(m -> m.getFp().equals(msg.getFp()) && m.getMessageType() == 0));
        assertTrue(bobReceives(8).getContent().toStringUtf8().contains(msg.getsMsgId()));
    }

    @Test
    public void aQuotingReplyCarriesTheQuoteToThePeer() throws Exception {
        MsgBean msg = text(false, "quote me", Clock.now());
        SingleChatActivity chat = open();
        choose(chat, msg, 293);
        chat.mBinding.chatBottomBar.getInput().setText("my reply");
        chat.findViewById(R.id.chat_bottom_send_tv).performClick();
        idle();
        IMChatMessage reply = bobReceives(0);
        assertTrue(reply.getContent().toStringUtf8().contains("my reply"));
        // The reply carries the quoted message's server id.
        assertEquals(msg.getsMsgId(), reply.getQuoteId());
        chat.mBinding.chatBottomBar.getInput().setText("no quote now");
        chat.findViewById(R.id.chat_bottom_send_tv).performClick();
        idle();
        // The quote is used once; the next send has an empty quote id.
        assertEquals("", bobReceives(0).getQuoteId());
    }

    @Test
    public void aCollectedMessageIsInTheCollectList() throws Exception {
        SingleChatActivity chat = open();
        bob.sendText("10001", false, "keep this");
        StandIns.await(() -> chat.msgList.size() == 1);
        choose(chat, chat.msgList.get(0), 294);
        // Waits for the success toast before opening the collect list.
        StandIns.await(() -> chat.getString(R.string.chat_toast_collect_success).equals(ShadowToast.getTextOfLatestToast()));
        chat.openCollectList();
        CollectListActivity list = Robolectric.buildActivity(CollectListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        StandIns.await(() -> findText(list.getWindow().getDecorView(), "keep this") != null);
        assertNotNull(findText(list.getWindow().getDecorView(), "Bob"));
    }

    @Test
    public void aFailedMessageIsSentAgainFromItsFailureMark() throws Exception {
        MsgBean msg = stored(true, 0, "{\"content\":\"try again\"}", Clock.now(), -1);
        SingleChatActivity chat = open();
        // Tapping the failure mark and confirming resends; the same row becomes status 2, so the
        // list still has one message.
        row(chat, msg).findViewById(R.id.item_message_text_status_tv).performClick();
        idle();
        click(chat, R.id.tv_confirm);
        assertTrue(bobReceives(0).getContent().toStringUtf8().contains("try again"));
        StandIns.await(() -> chat.msgList.size() == 1 && chat.msgList.get(0).getSendStatus() == 2);
    }

    private static void saveLink(SingleChatActivity chat, String name, String url) {
        EditText nameEt = find(chat, com.dalletor.im.chat.pop.ChatLinkModifyPopup.class).findViewById(R.id.et_name);
        nameEt.setText(name);
        // A null url keeps what the popup already has, such as a url filled from a message or an
        // existing link.
        if (url != null) {
            ((EditText) find(chat, com.dalletor.im.chat.pop.ChatLinkModifyPopup.class).findViewById(R.id.et_url)).setText(url);
        }
        click(chat, R.id.bt_save);
    }

    private static List<String> links(SingleChatActivity chat) {
        List<String> names = new ArrayList<>();
        // Only items that carry a link count, by their tag names in list order.
        chat.linkList.stream().filter(item -> item.getLink() != null).forEach(item -> names.add(item.getLink().getTagName()));
        return names;
    }

    @Test
    public void chatLinksAreAddedFromTheBarOrAMessageOnceEach() throws Exception {
        MsgBean msg = text(false, "see https://news.example.com/today", Clock.now());
        SingleChatActivity chat = open();
        chat.mBinding.btLinkAdd.performClick();
        idle();
        saveLink(chat, "Docs", "https://docs.example.com");
        StandIns.await(() -> links(chat).equals(List.of("Docs")));
        chat.mBinding.btLinkAdd.performClick();
        idle();
        // The same url a second time is refused with the business_code_41008 toast, so the list
        // stays as it was.
        saveLink(chat, "Docs again", "https://docs.example.com");
        StandIns.await(() -> chat.getString(R.string.business_code_41008).equals(ShadowToast.getTextOfLatestToast()));
        choose(chat, msg, 296);
        // The message's link is offered for picking, and picking it fills the popup's url field.
        clickText(chat, "https://news.example.com/today");
        assertEquals("https://news.example.com/today",
                ((EditText) find(chat, com.dalletor.im.chat.pop.ChatLinkModifyPopup.class).findViewById(R.id.et_url)).getText().toString());
        saveLink(chat, "News", null);
        StandIns.await(() -> links(chat).equals(List.of("Docs", "News")));
    }

    @Test
    public void chatLinksAreEditedDeletedAndOpened() throws Exception {
        SingleChatActivity chat = open();
        chat.mBinding.btLinkAdd.performClick();
        idle();
        saveLink(chat, "Docs", "https://docs.example.com");
        StandIns.await(() -> links(chat).equals(List.of("Docs")));
        chat.mBinding.btLinkSetting.performClick();
        idle();
        click(chat, R.id.tv_edit);
        // Editing renames the link but keeps its url, which opening it must pass to
        // ChatLinkActivity.
        saveLink(chat, "Manual", null);
        StandIns.await(() -> links(chat).equals(List.of("Manual")));
        clickText(chat, "Manual");
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatLinkActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://docs.example.com", page.getStringExtra("url"));
        chat.mBinding.btLinkSetting.performClick();
        idle();
        // Delete then confirm must empty the link list.
        click(chat, R.id.tv_delete);
        click(chat, R.id.tv_confirm);
        StandIns.await(() -> links(chat).isEmpty());
    }

    @Test
    public void timedDeleteTakesOlderMessagesOutWhenItRuns() throws Exception {
        // One message is eight days old and one a minute old, so a seven-day limit takes only the
        // first.
        text(false, "old news", Clock.now() - 8 * DAY);
        text(false, "fresh", Clock.now() - 60_000);
        SingleChatActivity chat = open();
        chat.scheduleDeleteBt.performClick();
        idle();
        clickText(chat, chat.getString(R.string.chat_manage_schedule_delete_day, "7"));
        StandIns.await(() -> chat.scheduleDeleteOn);
        // Turning it on sends Bob a type 100 message whose "extra" field is "7".
        assertEquals("7", new com.google.gson.JsonParser().parse(bobReceives(100).getContent().toStringUtf8())
                .getAsJsonObject().get("extra").getAsString());
        // The delete happens only when the server runs its scheduled deletes; the chat must then
        // keep just "fresh".
        ActionRoutes.of(standIns.http).runScheduleDeletes();
        StandIns.await(() -> chat.msgList.size() == 1);
        assertEquals("fresh", chat.msgList.get(0).getTextMsgContent().getContent());
    }
}
