/*
 * Each test starts from a saved login for uid 10001. It restarts the app through the launcher and
 * waits until both the SDK and the IM test server see the user connected, then builds MainActivity
 * from the launcher's next intent. The conversation list is read as its shown texts: the peer's
 * name, the last message and the unread count. One test stores a message on the server before
 * launch. The other sends live messages from a peer client, restarts, and then mutes the user in a
 * new group to see the notice arrive.
 */
package com.dalletor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalletor.im.chat.activity.SingleChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.GroupRoutes;
import standin.ImPeer;
import unnamed.ImChatSdk;

/** Alice's saved login: the app starts from the launcher into her conversations. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandIns standIns;
    private ImPeer bob;

    @Before
    public void aliceHasLoggedInBefore() throws Exception {
        standIns = new StandIns();
        standIns.saveLogin("alice", "alice123");
    }

    @After
    public void stop() {
        // The peer client is made in only one test, so it is closed only when it exists.
        if (bob != null) {
            bob.close();
        }
        standIns.stop();
    }

    /** The launcher's next screen, once the SDK is connected. */
    private MainActivity restart() throws InterruptedException {
        Activity launcher = StartApp.launch();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The wait needs both the client's TCP link and the server's online record for uid 10001,
        // the user the saved login stands for.
        StandIns.await(() -> ImChatSdk.getInstance().isTcpConnected() && standIns.im.isOnline("10001"));
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void aSavedLoginOpensTheConversationsFromTheLauncher() throws Exception {
        standIns.postText("10002", "10001", "hi alice");
        MainActivity main = restart();
        StandIns.await(() -> StartApp.texts(main.mBinding.rvConversation).equals(List.of("Bob", "hi alice", "1")));

        main.mBinding.rvConversation.getChildAt(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("chatName"));
    }

    @Test
    public void theListFollowsArrivingMessages() throws Exception {
        MainActivity main = restart();
        bob = new ImPeer("10002");
        bob.sendText("10001", false, "are you there?");
        StandIns.await(() -> StartApp.texts(main.mBinding.rvConversation).equals(List.of("Bob", "are you there?", "1")));
        bob.sendText("10001", false, "alice?");
        // The unread count goes from 1 to 2 while the last-message text follows the newer message.
        StandIns.await(() -> StartApp.texts(main.mBinding.rvConversation).equals(List.of("Bob", "alice?", "2")));
        // the server kept the chat: it is back after a restart
        MainActivity again = restart();
        StandIns.await(() -> StartApp.texts(again.mBinding.rvConversation).equals(List.of("Bob", "alice?", "2")));
        GroupRoutes groups = GroupRoutes.of(standIns.http);
        groups.mute(groups.create("10002", "Team", "10001"), "10001", -1);
        // The mute is done through the server's group routes, not through the app, so the notice
        // appearing in the list shows that a server push reached the screen.
        StandIns.await(() -> StartApp.texts(again.mBinding.rvConversation).contains("user10001 was muted"));
    }
}
