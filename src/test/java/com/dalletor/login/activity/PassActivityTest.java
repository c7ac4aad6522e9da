package com.dalletor.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalletor.im.MainActivity;
import com.dalletor.im.StandIns;
import com.dalletor.im.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.ImChatSdk;

@RunWith(RobolectricTestRunner.class)
public class PassActivityTest {
    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = new StandIns();
    }

    @After
    public void stop() {
        standIns.stop();
    }

    /** The password screen as LoginActivity opens it for an account, after a click on log in; the next screen's intent. */
    private Intent logIn(String account, String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassActivity.class).putExtra("account", account)
                .putExtra("passExit", true).putExtra("loginType", 1).putExtra("countryCode", (String) null);
        PassActivity activity = Robolectric.buildActivity(PassActivity.class, intent).setup().get();
        activity.mBinding.etPassword.setText(password);
        activity.mBinding.btLogin.performClick();
        // Waiting for either outcome lets one helper serve both a successful login and a rejected
        // password; peek leaves the intent in place for the get below.
        StandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // This is null when no screen was started, which is how a rejected password shows up to
        // the caller.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theRightPasswordLogsInConnectsAndOpensTheConversations() throws Exception {
        // The message is posted before login, so the conversation list can only show it if it is
        // delivered or fetched after connecting.
        standIns.postText("10002", "10001", "hi alice");
        Intent next = logIn("alice", "alice123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", AppPreferences.getInstance().getLoginModel().getUserUID());
        assertEquals("Alice", AppPreferences.getInstance().getUserInfo().getNickname());
        assertEquals("Alice", ImChatSdk.getInstance().getSdkConfig().getNickname());
        // The account is stored under the login type from the intent extra, so type 1 maps to
        // "alice".
        assertEquals(Map.of(1, "alice"), AppPreferences.getInstance().getLastLoginAccountMap());
        StandIns.await(() -> ImChatSdk.getInstance().isTcpConnected() && standIns.im.isOnline("10001"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The conversation list's texts must be exactly the peer's nickname, the posted text and
        // "1", in that order.
        StandIns.await(() -> StartApp.texts(main.mBinding.rvConversation).equals(List.of("Bob", "hi alice", "1")));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        assertNull(logIn("alice", "wrong"));
        // Idling the main looper runs any queued UI work before the toast's texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Wrong account or password"), StartApp.texts(ShadowToast.getLatestToast().getView()));
        // A failed login must leave no login model behind.
        assertNull(AppPreferences.getInstance().getLoginModel());
    }

    @Test
    public void afterLoginTheRolesSwitchesAreStored() throws Exception {
        Robolectric.buildActivity(MainActivity.class, logIn("bob", "bob123")).setup();
        StandIns.await(() -> "false".equals(AppPreferences.getInstance().getCreateGroup()));
        assertEquals("true", AppPreferences.getInstance().getUpFile());
        StandIns.await(() -> AppPreferences.getInstance().getGroupActiveConfig() != null);
        assertEquals(500, AppPreferences.getInstance().getGroupActiveConfig().getLevels().get(0).getMinScore());
    }
}
