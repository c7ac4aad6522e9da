/*
 * Drives the group send screens end to end with Alice logged in and an ImPeer for Bob (uid 10002)
 * collecting what the IM server forwards to him. Each test first seeds chats through standIns.
 * sendToAllChats then walks main screen, sent list and compose screen, ticks every chat in the
 * picker dialog, labels the send and lets the test fill the message before pressing send. The
 * tests then read Bob's queue through nextChat or inspect the sent list that sendToAllChats
 * returns.
 */
package com.dalletor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;
import com.dalletor.im.chat.activity.GroupSendActivity;
import com.dalletor.im.chat.activity.GroupSendListActivity;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.proto.message.ChatType;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.ImPeer;
import standin.MessageRoutes;
import unnamed.ImChatSdk;

/** Alice, logged in and connected, sends a text to several chats through the group send assistant. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendActivityTest {
    private StandIns standIns;
    private ImPeer bob;

    @Before
    public void aliceIsConnected() throws Exception {
        standIns = new StandIns();
        // The login is saved before StartApp.launch so the launched app finds it; the await then
        // holds until both the SDK's TCP link is up and the IM server reports uid 10001 online.
        standIns.saveLogin("alice", "alice123");
        StartApp.launch();
        StandIns.await(() -> ImChatSdk.getInstance().isTcpConnected() && standIns.im.isOnline("10001"));
        // Bob's peer is opened only after Alice is connected; its received queue is what nextChat
        // drains.
        bob = new ImPeer("10002");
    }

    @After
    public void stop() {
        // Bob's connection is closed before standIns stops the servers it is attached to.
        bob.close();
        standIns.stop();
    }

    /**
     * From the main screen's entry: a new group send to every chat Alice has, labelled "everyone",
     * with the message the consumer sets; returns the list of sent messages, shown again after the send.
     */
    private GroupSendListActivity sendToAllChats(Consumer<GroupSendActivity> message) throws Exception {
        // A fresh MainActivity is built, so shadowOf(main) records only the intent that the
        // following click starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started activities instead of launching them, so each screen in the
        // chain is built by hand from the intent its predecessor queued.
        main.mTvRightSubTitle.performClick();
        ActivityController<GroupSendListActivity> list =
                Robolectric.buildActivity(GroupSendListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        list.get().mTvRightSubTitle.performClick();
        GroupSendActivity compose = Robolectric.buildActivity(GroupSendActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // Position 0 of the member adapter is the add cell; the picker dialog can appear after a
        // delay, which is why the next line waits for it.
        compose.memberAdapter.itemClickListener.onItemClick(0, true); // the add cell
        StandIns.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog chats = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = chats.getListView();
        // Each row is clicked exactly once with position and id both i, so with n chats listed all
        // n are picked.
        for (int i = 0; i < items.getCount(); i++) {
            items.performItemClick(null, i, i);
        }
        chats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so memberAdapter is
        // filled before the size check.
        shadowOf(Looper.getMainLooper()).idle();
        // One adapter entry per chat picked, e.g. two listed chats give two entries.
        assertEquals(items.getCount(), compose.memberAdapter.getData().size());
        compose.mBinding.labelEdt.setText("everyone");
        message.accept(compose);
        compose.mBinding.sendTv.performClick();
        // The compose screen finishing is the sign that the send completed; await polls until
        // isFinishing returns true.
        StandIns.await(compose::isFinishing);
        // Cycling the list controller through pause and resume runs its resume path again without
        // rebuilding it, and the same activity is returned for inspection.
        return list.pause().resume().get();
    }

    @Test
    public void aTextSentToPickedChatsReachesEachReceiver() throws Exception {
        // A text from 10002 gives Alice a one-to-one chat with Bob, so the picker lists him as a
        // chat.
        standIns.postText("10002", "10001", "hi alice");
        // A message from Alice to g1 is posted straight into MessageRoutes so g1 also shows up
        // among Alice's chats.
        JsonObject groupMessage = new JsonObject();
        groupMessage.addProperty("msgId", MsgBean.getFpMsgId());
        groupMessage.addProperty("fromUid", "10001");
        groupMessage.addProperty("toUid", "g1");
        groupMessage.addProperty("ctype", 2);
        groupMessage.addProperty("mtype", 0);
        groupMessage.addProperty("body", "{\"content\":\"hi all\"}");
        MessageRoutes.of(standIns.http).post(groupMessage);
        // Listing Bob in g1 is what makes the group copy of the send reach Bob's peer as well.
        standIns.im.setGroupMembers("g1", "10001", "10002");

        sendToAllChats(compose -> compose.mBinding.textEdt.setText("meeting at 3"));
        List<String> reached = new ArrayList<>();
        // Two chat messages are awaited, one to user 10002 and one to group g1; arrival order is
        // not assumed, which is why containsAll checks the set at the end.
        while (reached.size() < 2) {
            IMChatMessage chat = nextChat();
            // Every copy must carry the same JSON body, whichever receiver it was addressed to.
            assertEquals("{\"content\":\"meeting at 3\"}", chat.getContent().toStringUtf8());
            reached.add((chat.getCType() == ChatType.GroupChat ? "group " : "user ") + chat.getTo());
        }
        assertTrue(reached.containsAll(List.of("user 10002", "group g1")));
    }

    @Test
    public void aFilePickedGoesUploadedToEachReceiver() throws Exception {
        standIns.postText("10002", "10001", "hi alice");
        // The file is written in the app's files directory and handed back below as the pathList
        // of the picker result.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.txt");
        Files.writeString(file.toPath(), "the plan");

        sendToAllChats(compose -> {
            compose.mBinding.attachRb.setChecked(true);
            compose.mBinding.addAttachLl.performClick();
            // The attach click starts an activity for result; receiveResult answers that same
            // intent with RESULT_OK and the file's path, as a file picker would return it.
            shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("pathList", new ArrayList<>(List.of(file.getPath()))));
            // The chosen file's name must be on screen before sending, showing the result was
            // read.
            assertEquals("plan.txt", compose.mBinding.fileNameTv.getText().toString());
        });
        // Only the first chat message Bob gets is checked; its content JSON names the file and
        // gives a URL for the upload.
        IMChatMessage chat = nextChat();
        assertEquals(5, chat.getMTypeValue());
        JsonObject content = JsonParser.parseString(chat.getContent().toStringUtf8()).getAsJsonObject();
        assertEquals("plan.txt", content.get("name").getAsString());
        // Opening the path URL downloads the upload, so matching text shows the file's bytes were
        // stored, not only its name.
        try (InputStream served = new URL(content.get("path").getAsString()).openStream()) {
            assertEquals("the plan", new String(served.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Bob's next chat message. */
    private IMChatMessage nextChat() throws InterruptedException {
        IMMessage message;
        do {
            // Non-chat messages are skipped until a chat message arrives; each poll waits up to 10
            // s.
            message = bob.received.poll(10, TimeUnit.SECONDS);
        } while (message.getDataType() != IMMessage.DataType.IMChatMessage);
        return message.getChatMessage();
    }

    @Test
    public void theSentListShowsTheMessageAndHowManyReceiversFailed() throws Exception {
        standIns.postText("10002", "10001", "hi alice");
        // A second sender, 10009, adds a chat whose user the server no longer has, so one of the
        // two receivers is expected to fail.
        standIns.postText("10009", "10001", "a user the server no longer has");

        GroupSendListActivity list = sendToAllChats(compose -> compose.mBinding.textEdt.setText("meeting at 3"));
        // texts collects only visible text views, so the wait ends once the sent text is actually
        // shown in the list.
        StandIns.await(() -> StartApp.texts(list.mBinding.rvGroupSend).contains("meeting at 3"));
        List<String> row = StartApp.texts(list.mBinding.rvGroupSend);
        // The row must show the label and the status and counts reflecting that one of two
        // receivers failed; row.toString() is the failure message, so a mismatch prints everything
        // shown.
        assertTrue(row.toString(), row.containsAll(List.of("everyone", "Partly failed", "2 receivers:", "Not received", "1 of 2 receivers")));
    }
}
