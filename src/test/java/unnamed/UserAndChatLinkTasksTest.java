/*
 * Runs the SDK's user and chat-link tasks under Robolectric against a local HttpApiServer, with
 * user 10001 signed in as alice. Each SDK call gets a Result callback, and the test polls the main
 * looper until a value arrives, so callbacks posted to the main thread run while the test waits.
 * Setup points the config at the server, stores the sign-in token and waits for init's
 * conversation sync. Teardown closes the database, clears ImStateManager and stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.ChatLinkGetListApi;
import com.dalletor.imsdk.http.api.RecommendFriendApi;
import com.dalletor.imsdk.http.api.UserInfoGetApi;
import com.dalletor.imsdk.http.api.UserOnlineStatusApi;
import com.dalletor.imsdk.http.api.UserProfileGetApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import standin.HttpApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserAndChatLinkTasksTest {
    private final HttpApiServer server = new HttpApiServer();
    private final ImChatSdk sdk = ImChatSdk.getInstance();

    /** Records what a callback hands back: the result, true for a plain success, or the failure code. */
    private static class Result implements UserInfoCallback, UserProfileCallback, UserStatusCallback,
            RecommendFriendCallback, PrivateChatTask.Callback, ChatLinkCallback, ConversationListCallback {
        /**
         * Holds whatever the last callback handed over; it stays null until one runs, and call
         * polls for exactly that.
         */
        Object value;

        public void onSuccess(UserInfoGetApi.UserInfo info) {
            value = info;
        }

        public void onSuccess(UserProfileGetApi.Profile profile) {
            value = profile;
        }

        public void onSuccess(UserOnlineStatusApi.Status status) {
            value = status;
        }

        public void onSuccess(ChatLinkGetListApi.ChatLinkDTO link) {
            value = link;
        }

        public void onSuccess(List<ConversationEntity> conversations) {
            value = conversations;
        }

        public void onSuccess() {
            value = true;
        }

        public void onFail(int code, String msg) {
            value = code;
        }
    }

    /** Starts an SDK call with a new Result and waits on the main looper for its value. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<Result> start) throws InterruptedException {
        Result result = new Result();
        start.accept(result);
        // Polls at most 500 rounds of 10 ms, about five seconds, and each round idles the main
        // looper so callbacks posted there run; if nothing arrives, null is returned.
        for (int i = 0; i < 500 && result.value == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The unchecked cast is only checked at the caller's assignment, so a failure code, which
        // arrives as an Integer, makes a caller that expects a bean throw ClassCastException
        // there.
        return (T) result.value;
    }

    @Before
    public void aliceIsLoggedIn() throws Exception {
        ImChatSdk.getConfig().setBaseUrl(server.start());
        ImChatSdk.getConfig().setUserId("10001");
        ImChatSdk.getConfig().setToken(server.signIn("alice", "alice123"));
        // init ends with the start-up sync of the conversations
        call(result -> {
            sdk.setConversationListCallback(result);
            sdk.init();
        });
        // Cleared after the sync so the setup's Result gets nothing more.
        sdk.setConversationListCallback(null);
    }

    @After
    public void stop() {
        DaoManager.getInstance().close();
        ImStateManager.getInstance().clear();
        server.stop();
    }

    @Test
    public void usersLoadInfoAndProfileOnlineStatusRecommendFriendsAndCloseAPrivateChat() throws Exception {
        UserInfoGetApi.UserInfo bob = call(r -> sdk.loadUserInfo("10002", false, r));
        assertEquals("Bob", bob.getNickname());
        UserInfoGetApi.UserInfo me = call(r -> sdk.loadUserInfo("10001", true, r));
        // After loading 10001's own info with true, the config's avatar is expected to equal the
        // loaded one.
        assertEquals(me.getAvatar(), ImChatSdk.getConfig().getAvatar());

        // closePrivateChat reports a plain success through onSuccess(), which Result records as
        // true.
        assertEquals(true, call(r -> sdk.closePrivateChat("10002", 2, r)));
        UserProfileGetApi.Profile profile = call(r -> sdk.loadUserProfile("10002", true, r));
        assertEquals(2, profile.getPrivateChatAction());
        // Bob's profile is expected to carry the close action 2 and an empty last-online time.
        assertEquals("", profile.getLastOnlineTime());

        UserOnlineStatusApi.Status myStatus = call(r -> sdk.queryUserStatus("10001", r));
        assertTrue(myStatus.isOnline());
        Map<String, Boolean> told = new ConcurrentHashMap<>();
        // The listener reports success only once both uids have been told, so call waits until
        // fetchOnlineStatus has answered for both.
        call(r -> {
            OnlineStatusManager.getInstance().addListener((online, uid, lastOnlineTime) -> {
                told.put(uid, online);
                if (told.size() == 2) {
                    r.onSuccess();
                }
            });
            sdk.fetchOnlineStatus("10001", new String[]{"10001", "10002"});
        });
        // 10001, the signed-in user, is reported online, and 10002 offline.
        assertEquals(Map.of("10001", true, "10002", false), told);
        assertFalse(OnlineStatusManager.getInstance().isOnline("10002"));

        ArrayList<RecommendFriendApi.Request> carol = new ArrayList<>(List.of(new RecommendFriendApi.Request("10003")));
        assertEquals(true, call(r -> sdk.recommendFriends("10002", carol, r)));
    }

    @Test
    public void chatLinksAreAddedAndQueried() throws Exception {
        String url = "https://docs.example.org/start";
        // The icon is expected to be the favicon path on the link URL's host.
        ChatLinkGetListApi.ChatLinkDTO added = call(r -> sdk.enqueueChatLink("10002", null, "Docs", url, false, r));
        assertEquals("https://docs.example.org/favicon.ico", added.getTagIcon());
        // The tag id from the add answer finds the same link again.
        ChatLinkGetListApi.ChatLinkDTO found = call(r -> sdk.queryChatLink("10002", added.getTagId(), false, r));
        assertEquals("Docs", found.getTagName());
        assertEquals(url, found.getTagUrl());
        // the same URL once more is refused with the code on which the link popup closes
        assertEquals(41008, (int) call(r -> sdk.enqueueChatLink("10002", null, "Again", url, false, r)));
    }
}
