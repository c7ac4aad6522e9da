/*
 * Drives the SDK's group calls end to end against a local HttpApiServer with alice signed in. It
 * creates a group and invites members, then runs a chain of changes that must each succeed. It
 * reloads detail, settings, notice and members to check the server returns those changes, and
 * finishes by handing over ownership and quitting. Every callback is built as a reflective proxy
 * and awaited by pumping the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.http.api.GroupCreateApi;
import com.dalletor.imsdk.http.api.GroupInvitePersonApi;
import com.dalletor.imsdk.http.api.GroupSettingApi;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.HttpApiServer;

@RunWith(RobolectricTestRunner.class)
public class GroupTasksTest {
    private final HttpApiServer server = new HttpApiServer();
    private final ImChatSdk sdk = ImChatSdk.getInstance();

    @Before
    public void aliceIsLoggedIn() throws Exception {
        // start() yields the base URL that the SDK calls. The token from signing in is set before
        // init so that requests are authorised, and alice's database is opened last.
        ImChatSdk.getConfig().setBaseUrl(server.start());
        ImChatSdk.getConfig().setUserId("10001");
        ImChatSdk.getConfig().setToken(server.signIn("alice", "alice123"));
        ImChatSdk.initWithContext(sdk, ImChatSdk.getConfig().getContext());
        DaoManager.getInstance().getDaoSession("10001");
    }

    @After
    public void stop() {
        DaoManager.getInstance().close();
        server.stop();
    }

    /**
     * Makes an SDK call with a callback of the given type and waits on the main looper for it: a success
     * gives its first argument (true when it has none), a failure "code msg".
     */
    @SuppressWarnings("unchecked")
    private static <C> Object await(Class<C> type, Consumer<C> call) throws InterruptedException {
        // A one-element array, because the proxy lambda cannot assign to a local variable.
        Object[] value = new Object[1];
        call.accept((C) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // onFail is recorded as "code msg"; any other callback method records its first
            // argument, or true when it has none. A success that passes null leaves the slot
            // empty, so the wait runs out and the assert fails.
            value[0] = method.getName().equals("onFail") ? args[0] + " " + args[1] : args == null ? true : args[0];
            return null;
        }));
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so that
        // callbacks posted to it can run.
        for (int i = 0; i < 500 && value[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(value[0]);
        return value[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupChangesLandOnTheServerAndComeBackOnTheNextLoad() throws Exception {
        ArrayList<GroupCreateApi.Request> members = new ArrayList<>(List.of(
                new GroupCreateApi.Request("10002", "bob"), new GroupCreateApi.Request("10003", "carol")));
        // createGroup hands back the new group's id, which every later call uses.
        String gid = (String) await(GroupCreateCallback.class, cb -> sdk.createGroup("Team", members, cb));
        ArrayList<GroupInvitePersonApi.Request> invited = new ArrayList<>(List.of(
                new GroupInvitePersonApi.Request("10004", "dave"), new GroupInvitePersonApi.Request("10005", "erin")));
        // Inviting reports the same group id on success.
        assertEquals(gid, await(GroupCreateCallback.class, cb -> sdk.inviteMembers(gid, invited, "10001", cb)));
        MsgBean old = MsgBean.obtainTextMsg(gid, 1, TextMsgContent.obtain("before the clear", new ArrayList<>()));
        // A local message from before the clear, checked at the end of the change chain.
        MessageDbManager.getInstance().saveMessage(old, gid);

        // await blocks until each change reports, so the changes reach the server strictly in this
        // order.
        for (Consumer<OperationCallback> change : List.<Consumer<OperationCallback>>of(
                cb -> sdk.removeMembers(gid, new ArrayList<>(List.of("10005")), cb),
                cb -> sdk.setGroupAdmins(gid, new ArrayList<>(List.of("10002")), true, cb),
                cb -> sdk.setMuteAll(gid, true, cb),
                cb -> sdk.setMembersMuted(gid, new ArrayList<>(List.of("10003")), true, cb),
                cb -> sdk.setGroupName(gid, "Team 2", cb),
                cb -> sdk.setGroupRemark(gid, "my team", cb),
                cb -> sdk.setGroupNickname(gid, "Al", cb),
                cb -> sdk.setGroupAvatar(gid, "/avatars/team.png", cb),
                cb -> sdk.setGroupForwardEnabled(gid, false, cb),
                cb -> sdk.setGroupHistoryVisible(gid, false, cb),
                cb -> sdk.setGroupSearchable(gid, false, cb),
                cb -> sdk.setGroupMemberSetting(gid, true, cb),
                cb -> sdk.setGroupInviteEnabled(gid, false, cb),
                cb -> sdk.setGroupJoinConfirm(gid, true, cb),
                cb -> sdk.clearGroupHistory(gid, true, cb))) {
            assertEquals(true, await(OperationCallback.class, change));
        }
        String noticeId = (String) await(AnnouncementCallback.class,
                cb -> sdk.publishAnnouncement(gid, null, "Welcome", true, false, cb));
        // clearGroupHistory removed the locally stored message.
        assertNull(MessageDbManager.getInstance().getMessage(gid, old.getFp()));

        GroupEntity group = (GroupEntity) await(GroupDetailCallback.class, cb -> sdk.loadGroupDetail(gid, cb));
        assertEquals("Team 2", group.getGroupName());
        assertEquals("/avatars/team.png", group.getGroupAvatar());
        // alice plus two created members plus two invited members, minus 10005 who was removed,
        // gives 4.
        assertEquals(4, group.getMemberCount());
        // alice, as creator, holds role 2, the same value the member list shows for her below.
        assertEquals(2, group.getUserGroupRole());
        assertTrue(group.isPrivateChat() && group.getCanMsgTime() > 0);
        assertEquals(noticeId, group.getGroupNotice().getNoticeId());
        // Loading the detail also writes the group into the local store with the new name.
        assertEquals("Team 2", GroupDbHelper.getInstance().getGroupEntity(gid).getGroupName());
        GroupSettingApi.Result settings = (GroupSettingApi.Result) await(GroupSettingsCallback.class,
                cb -> sdk.loadGroupSettings(gid, cb));
        // The four settings switched off in the change chain all read false.
        assertFalse(settings.isForward() || settings.isHistory() || settings.isSearch() || settings.isInvite());
        assertTrue(settings.isPrivateChat() && settings.isJoinConfirm() && settings.isProhibit());
        assertEquals(List.of("10003"), settings.getProhibitMembers());
        assertEquals("my team", settings.getRemark());
        assertEquals("Welcome", ((GroupEntity.GroupNoticeDTO) await(GroupNoticeCallback.class,
                cb -> sdk.loadGroupNotice(gid, cb))).getContent());

        Map<String, String> roles = new HashMap<>();
        List<GroupMember> loaded = (List<GroupMember>) await(GroupMembersCallback.class,
                cb -> sdk.refreshGroupMembers(gid, cb));
        for (GroupMember m : loaded) {
            // Keyed by uid, each entry pairs the role with the shown name: alice appears as her
            // group nickname "Al", the others as their invite names.
            roles.put(m.getUserUid(), m.getRole() + " " + m.getRealSendName());
        }
        // 10002 is role 1 after being made admin, and the removed 10005 is gone.
        assertEquals(Map.of("10001", "2 Al", "10002", "1 bob", "10003", "0 carol", "10004", "0 dave"), roles);
        assertEquals(4, ((List<?>) await(GroupMembersCallback.class, cb -> sdk.lookupMember(gid, cb))).size());
        // Both numbers are 2, so over four members the page holds two.
        assertEquals(2, ((List<?>) await(GroupMemberPageCallback.class,
                cb -> sdk.loadGroupMemberPage(gid, 2, 2, new ArrayList<>(), cb))).size());
        String qrCode = (String) await(GroupQrCodeCallback.class, cb -> sdk.loadGroupQrCode(gid, "10001", cb));
        // A second request for the same group and user returns the same code.
        assertEquals(qrCode, await(GroupQrCodeCallback.class, cb -> sdk.loadGroupQrCode(gid, "10001", cb)));

        // Handing the group to 10002 gives that member role 2; alice then quits.
        assertEquals(true, await(OperationCallback.class, cb -> sdk.changeGroupRole(gid, "10002", cb)));
        assertEquals(2, ((GroupMember) await(GroupMemberInfoCallback.class,
                cb -> sdk.loadGroupMemberInfo(gid, "10002", cb))).getRole());
        assertEquals(true, await(OperationCallback.class, cb -> sdk.quitGroup(gid, cb)));
        // After quitting, alice's detail load fails with the server's code and message joined by a
        // space.
        assertEquals("40313 not a member of this group",
                await(GroupDetailCallback.class, cb -> sdk.loadGroupDetail(gid, cb)));
    }
}
