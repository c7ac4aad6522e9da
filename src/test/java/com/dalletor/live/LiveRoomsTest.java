/*
 * Enters and leaves live rooms through LiveAbility's listener, starting from a plain
 * AppCompatActivity host. Setup saves user 10001 in AppPreferences, builds the host and logs a
 * second engine, `bob` as user 10002, into room1. Its listener records user and stream updates in
 * bobHears. Tests grant or deny the two permissions, call enterLive, and build the started screen
 * with Robolectric. They then check the screen's views, what bob heard, and whether
 * LiveEngineHandler still holds an engine. Teardown destroys open screens, releases bob and clears
 * the handler's engine.
 */
package com.dalletor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.live.activity.LiveAnchorSideActivity;
import com.dalletor.live.activity.LiveAudienceSideActivity;
import com.dalletor.live.engine.LiveEngineHandler;
import com.dalletor.live.engine.zego.ZegoEngineImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.JsonUtils;
import unnamed.LiveAbility;
import unnamed.LiveEngineEventListener;

/** Live rooms as the app reaches them through LiveAbility, with the engine stand-in's in-process rooms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomsTest {
    /**
     * Two permissions, which is why the denied result passes two PERMISSION_DENIED entries.
     */
    private static final String[] LIVE = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private AppCompatActivity host;
    /** Bob, the anchor, already in the room: what his engine hears. */
    private final ZegoEngineImpl bob = new ZegoEngineImpl();
    /**
     * Each entry reads as room id, "users+"/"users-" or "streams+"/"streams-", then the id list,
     * for example "room1 users+ [10001]".
     */
    private final List<String> bobHears = new ArrayList<>();
    /** The screens opened, closed after each test (the engine stand-in's rooms outlive a test). */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void aliceOnAScreenBobInTheRoom() {
        AppPreferences.getInstance().saveUserInfo(JsonUtils.getGson()
                .fromJson("{\"userUid\":\"10001\",\"nickname\":\"Alice\"}", UserInfoApi.UserInfo.class));
        // setup() takes the activity through create, start and resume. enterLive starts its
        // screens from this activity, so shadowOf(host) sees them.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        bob.bindEvent(new LiveEngineEventListener() {
            @Override
            public void onRoomUserUpdate(String roomId, boolean added, List<String> userIds) {
                bobHears.add(roomId + (added ? " users+ " : " users- ") + userIds);
            }

            @Override
            public void onRoomStreamUpdate(String roomId, boolean added, List<String> streamIds) {
                bobHears.add(roomId + (added ? " streams+ " : " streams- ") + streamIds);
            }
        });
        // bob is already in room1 before each test, so he hears the user who joins later.
        bob.loginRoom("room1", "10002", "Bob");
    }

    @After
    public void leave() {
        for (ActivityController<?> screen : screens) {
            // Screens that a test already destroyed are skipped.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        bob.release();
        // Clearing the engine means the next test starts with isOnLive false, since an engine in
        // the handler alone makes it true.
        LiveEngineHandler.INSTANCE.setEngine(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** enterLive with the permissions as Android holds them; the audience screen it starts, if any. */
    private Intent enterLive(String roomId) {
        LiveAbility.getListener().enterLive(roomId);
        idle();
        // Returns the next intent the host started: the audience screen when permitted, the
        // permission request when not, and null when enterLive did nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private ActivityController<LiveAudienceSideActivity> audience(Intent intent) {
        ActivityController<LiveAudienceSideActivity> screen =
                Robolectric.buildActivity(LiveAudienceSideActivity.class, intent).setup();
        // Kept so that teardown destroys it even if the test fails first.
        screens.add(screen);
        return screen;
    }

    @Test
    public void grantedEnterLiveOpensTheAudienceScreenInTheRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LIVE);
        Intent intent = enterLive("room1");
        assertEquals(LiveAudienceSideActivity.class.getName(), intent.getComponent().getClassName());
        // An 8x8 PNG written to a temp file gives the screen a readable avatar path.
        File avatar = File.createTempFile("bob", ".png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LiveAudienceSideActivity live = audience(intent.putExtra("anchorNickName", "Bob")
                .putExtra("anchorHead", avatar.getPath())).get();
        assertEquals("Bob", live.mBinding.tvAnchorName.getText().toString());
        assertNotNull(live.mBinding.ivAnchorAvatar.getDrawable());
        // Opening the screen logs 10001 into room1, and bob hears both that user and a new stream.
        assertEquals(List.of("room1 users+ [10001]", "room1 streams+ [0035]"), bobHears);
    }

    @Test
    public void deniedEnterLiveStaysAndSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LIVE);
        // Android asks the user, who says no
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, enterLive("room1").getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // Answers the host's own permission request with both permissions denied, in the order
        // they were asked for.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // Nothing starts, bob hears nothing, and the denied message is logged under the "LiveLog"
        // tag.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(bobHears.isEmpty());
        String denied = host.getString(R.string.live_permission_denied);
        assertTrue(ShadowLog.getLogsForTag("LiveLog").stream().anyMatch(log -> log.msg.equals(denied)));
    }

    @Test
    public void onLiveWhileAScreenIsOpenOrTheEngineIsActiveAndEnterLiveThenDoesNothing() {
        // The cast reaches isOnLive, which is not part of the listener type.
        LiveAbilityListenerImpl ability = (LiveAbilityListenerImpl) LiveAbility.getListener();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LIVE);
        assertFalse(ability.isOnLive());
        ActivityController<LiveAudienceSideActivity> screen = audience(enterLive("room1"));
        assertTrue(ability.isOnLive());
        // With the screen open, a second enterLive starts nothing, so getNextStartedActivity gives
        // null.
        assertNull(enterLive("room1"));
        screen.pause().stop().destroy();
        assertFalse(ability.isOnLive());
        // An engine set on the handler counts as live even with no screen open.
        LiveEngineHandler.INSTANCE.setEngine(new ZegoEngineImpl());
        assertTrue(ability.isOnLive());
        assertNull(enterLive("room1"));
    }

    @Test
    public void closingTheAudienceScreenLeavesTheRoomAndReleasesTheEngineBackIsSwallowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LIVE);
        ActivityController<LiveAudienceSideActivity> screen = audience(enterLive("room1"));
        LiveAudienceSideActivity live = screen.get();
        // Clears the join events so that only what leaving causes is left.
        bobHears.clear();
        // Back is swallowed and the screen keeps running; only the close button finishes it.
        live.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(live.isFinishing());
        live.mBinding.btClose.performClick();
        assertTrue(live.isFinishing());
        // Leaving removes the stream first, then the user.
        assertEquals(List.of("room1 streams- [0035]", "room1 users- [10001]"), bobHears);
        screen.pause().stop().destroy();
        // Destroying the screen releases the engine and clears it from the handler.
        assertNull(LiveEngineHandler.INSTANCE.getEngine());
    }

    @Test
    public void theAnchorScreenShowsTheBlurredAnchorAndClosesWithThePreviewStopped() throws Exception {
        // Bob's avatar: black on the left, white on the right, served over loopback
        Bitmap head = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(head);
        canvas.drawColor(Color.WHITE);
        // Clipping to the left half before the second fill leaves x 0 to 99 black and x 100 to 199
        // white.
        canvas.clipRect(0, 0, 100, 200);
        canvas.drawColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        head.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which getAddress().getPort() reports for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/head.png", exchange -> {
            // The length is the PNG's byte count, so the client reads exactly the image.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent(host, LiveAnchorSideActivity.class).putExtra("anchorNickName", "Bob")
                    .putExtra("anchorHead", "http://127.0.0.1:" + server.getAddress().getPort() + "/head.png");
            ActivityController<LiveAnchorSideActivity> screen =
                    Robolectric.buildActivity(LiveAnchorSideActivity.class, intent).setup();
            screens.add(screen);
            LiveAnchorSideActivity anchor = screen.get();
            // The image loads asynchronously, so this waits up to 10 seconds for the background to
            // become a BitmapDrawable, idling the main looper between checks.
            long end = System.currentTimeMillis() + 10_000;
            while (!(anchor.mBinding.frameLayoutParent.getBackground() instanceof BitmapDrawable)
                    && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(20);
            }
            Bitmap shown = ((BitmapDrawable) anchor.mBinding.frameLayoutParent.getBackground()).getBitmap();
            // sampled down 20 times, blurred across the halves, darkened by the 0x99 black overlay
            assertEquals(10, shown.getWidth());
            // Equal pixels at both edges show that the blur has mixed the black and white halves.
            assertEquals(shown.getPixel(0, 5), shown.getPixel(9, 5));
            // The black and white halves average to 127.5. A 0x99 overlay lets 1 - 153/255 = 0.4
            // of that through, so red is about 51, with a tolerance of 6.
            assertEquals(51, Color.red(shown.getPixel(0, 5)), 6);
            anchor.mBinding.btClose.performClick();
            assertTrue(anchor.isFinishing());
            screen.pause().stop().destroy();
            assertNull(LiveEngineHandler.INSTANCE.getEngine());
        } finally {
            // The loopback server is stopped even when an assertion fails.
            server.stop(0);
        }
    }
}
