/*
 * Exercises the contact screens reached from the chats and the group admin screen, with alice
 * logged in and connected. Before each test the CallManager's callId is cleared, StandIns connects
 * alice, and a MainActivity is built to launch screens from. GroupRoutes creates the groups and
 * reads the members' roles on the server. picker builds GroupContactActivity from the intent the
 * previous screen started, waiting for two listed members. pick then taps rows by uid through the
 * adapter's click listener.
 */
package com.dalletor.imsdk.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.chat.activity.GroupChatActivity;
import com.dalletor.im.chat.activity.GroupSetManagerActivity;
import com.dalletor.im.chat.activity.SingleChatActivity;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.GroupRoutes;
import unnamed.AppPreferences;
import unnamed.CallManager;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;
import unnamed.MessageDispatcher;

/** Alice, logged in and connected, opens the contact screens from the chats and the admin screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    private StandIns standIns;
    private GroupRoutes groups;
    private MainActivity main;

    @Before
    public void aliceIsConnected() throws Exception {
        // Cleared before StandIns starts and again after it stops, so neither this test nor the
        // next starts with a call id already set.
        noCallRunning();
        standIns = new StandIns();
        groups = GroupRoutes.of(standIns.http);
        standIns.connectAlice();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        standIns.stop();
        noCallRunning();
    }

    /** The call engine stand-in lives as long as the test JVM; each test starts, as the app does, with no call. */
    private static void noCallRunning() throws ReflectiveOperationException {
        Field callId = CallManager.class.getDeclaredField("callId");
        callId.setAccessible(true);
        // Sets the private callId on the shared CallManager instance to null by reflection.
        callId.set(CallManager.getInstance(), null);
    }

    /** Taps the row of the member in the picker. */
    private static void pick(MemberPickAdapter adapter, String uid) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getUserUid().equals(uid)) {
                // Taps every row whose uid matches. The view argument is null, so the listener
                // must not depend on it.
                adapter.getOnItemClickListener().onItemClick(adapter, null, i);
            }
        }
    }

    private static GroupContactActivity picker(Activity from) throws InterruptedException {
        GroupContactActivity picker = Robolectric.buildActivity(GroupContactActivity.class,
                shadowOf(from).peekNextStartedActivity()).setup().get();
        // The groups here have three members, and the picker must list two of them before anything
        // is tapped.
        StandIns.await(() -> picker.adapter.getData().size() == 2);
        return picker;
    }

    @Test
    public void tappingThePeerOpensTheProfileAndItsResultRenamesTheChat() throws Exception {
        SingleChatActivity.startChat(main, "10002", "10002", "");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A message received from 10002 to 10001; clicking it must start the profile screen for
        // userId 10002.
        chat.onMsgClickAction(MessageDispatcher.received(MsgBean.getFpMsgId(), "s1", false, 0, "10002", "10001", 1000));
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals("10002", open.getStringExtra("userId"));
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        StandIns.await(() -> "Bob".equals(detail.mBinding.tvName.getText().toString()));
        detail.finish();
        // Until the profile's result arrives, the header still shows the uid; after it, the name
        // "Bob".
        assertEquals("10002", chat.headerNicknameTv.getText().toString());
        shadowOf(chat).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("Bob", chat.headerNicknameTv.getText().toString());
    }

    @Test
    public void pickedMembersBecomeAdminsAndTheAdminListReloads() throws Exception {
        String gid = groups.create("10001", "Team", "10002", "10003");
        GroupSetManagerActivity.launch(main, gid, 2);
        GroupSetManagerActivity manager = Robolectric.buildActivity(GroupSetManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        manager.mBinding.groupChangeAdminLayout.performClick();
        GroupContactActivity picker = picker(manager);
        pick(picker.adapter, "10002");
        picker.mTvRightSubTitle.performClick();
        StandIns.await(picker::isFinishing);
        // Once the picker finishes, the server holds role 1 for 10002.
        assertEquals(1, groups.role(gid, "10002"));
        // The result carries no data intent; the intent is the one picker peeked and left queued.
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), shadowOf(picker).getResultCode(), null);
        StandIns.await(() -> manager.adapter.getData().size() == 1);
        // The RecyclerView creates child views only once it is measured and laid out, so
        // getChildAt(0) needs both calls.
        manager.mBinding.adminRv.measure(0, 0);
        manager.mBinding.adminRv.layout(0, 0, 1000, 1000);
        manager.mBinding.adminRv.getChildAt(0).findViewById(com.dalletor.im.chat.R.id.tv_admin_remove).performClick();
        // Removing the only admin hides the admin list at once, while the server's role drops back
        // to 0 afterwards, as the await checks.
        assertEquals(View.GONE, manager.mBinding.groupAdminList.getVisibility());
        StandIns.await(() -> groups.role(gid, "10002") == 0);
    }

    @Test
    public void thePickedMemberBecomesTheOwner() throws Exception {
        String gid = groups.create("10001", "Team", "10002", "10003");
        GroupSetManagerActivity.launch(main, gid, 2);
        GroupSetManagerActivity manager = Robolectric.buildActivity(GroupSetManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        manager.mBinding.groupChangeMasterLayout.performClick();
        GroupContactActivity picker = picker(manager);
        pick(picker.adapter, "10002");
        picker.mTvRightSubTitle.performClick();
        // Transferring ownership gives 10002 role 2 and drops 10001 to 0.
        StandIns.await(() -> groups.role(gid, "10002") == 2);
        assertEquals(0, groups.role(gid, "10001"));
    }

    @Test
    public void theCallMenuPicksMembersAndStartsTheGroupCall() throws Exception {
        // The saved boot info is round-tripped through JSON to set configInfo's
        // enableAudioAndVideoCalls to 1 before the group chat opens.
        JsonObject boot = JsonUtils.getGson().toJsonTree(AppPreferences.getInstance().getBootInfo()).getAsJsonObject();
        boot.getAsJsonObject("configInfo").addProperty("enableAudioAndVideoCalls", 1);
        AppPreferences.getInstance().saveBootInfo(JsonUtils.getGson().fromJson(boot, BootInfo.class));
        String gid = groups.create("10001", "Team", "10002", "10003");
        GroupChatActivity.startChat(main, gid, "Team", "");
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The chat loads its group asynchronously; groupEntity must be set before the menu action
        // works.
        StandIns.await(() -> chat.groupEntity != null);
        // In this flow the action opens ContactRemoveActivity as the member picker.
        chat.onMultiSelectChangedAction(true);
        ContactRemoveActivity picker = Robolectric.buildActivity(ContactRemoveActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        StandIns.await(() -> picker.adapter.getData().size() == 2);
        pick(picker.adapter, "10002");
        picker.mTvRightSubTitle.performClick();
        // The toast names the call id "call-" plus the group id, the group and the picked member;
        // CallManager must then report a call running.
        assertEquals("video call call-" + gid + " of group " + gid + " started with 10002", ShadowToast.getTextOfLatestToast());
        assertTrue(CallManager.getInstance().isCalling());
    }
}
