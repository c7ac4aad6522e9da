package com.dalletor.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dalletor.base.http.model.LoginModel;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import standin.HttpApiServer;
import standin.ImServerStandIn;
import standin.MediaRoutes;
import standin.MessageRoutes;
import unnamed.AppPreferences;
import unnamed.DaoManager;
import unnamed.ImChatSdk;
import unnamed.ImStateManager;
import unnamed.JsonUtils;

/**
 * The HTTP and IM stand-ins, with the boot information saved as finding the server leaves it and
 * the app's HTTP client pointed at them; the emulated network counts as validated.
 */
public class StandIns {
    public final HttpApiServer http = new HttpApiServer();
    public final ImServerStandIn im = new ImServerStandIn(http);

    public StandIns() throws Exception {
        // The network is validated before anything is started or connects.
        validateNetwork();
        String baseUrl = http.start();
        String imAddress = im.start();
        AppPreferences.getInstance().saveBootInfo(JsonUtils.getGson().fromJson(String.format(
                "{\"tcpAddress\":\"%s\",\"tcpAddressList\":[\"%s\"],\"configInfo\":{\"url\":\"%s\","
                        + "\"oss_config_end_point\":\"%s\",\"oss_config_bucket_name\":\"%s\"}}",
                imAddress, imAddress, baseUrl, MediaRoutes.of(http).storage.url(), MediaRoutes.BUCKET), BootInfo.class));
        // The SDK's HTTP client gets the same base URL as the boot info.
        IMEasyConfig.getInstance().setServer(new RequestServer(baseUrl));
    }

    /** The emulated network counts as validated (the IM client connects only on a validated network). */
    public static void validateNetwork() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Applied to the active network, which is the one the client checks.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** A login as PassActivity saves it. */
    public void saveLogin(String account, String password) {
        AppPreferences.getInstance().saveLoginInfo(JsonUtils.getGson().fromJson(String.format("{\"token\":\"%s\",\"userUID\":\"%s\"}",
                http.signIn(account, password), http.uidOf(account)), LoginModel.class));
    }

    /** Alice's saved login and profile; the app started from the launcher and connected. */
    public void connectAlice() throws InterruptedException {
        saveLogin("alice", "alice123");
        // The saved profile gives the signed-in user the name "Alice".
        AppPreferences.getInstance().saveUserInfo(JsonUtils.getGson().fromJson(
                "{\"userUid\":\"10001\",\"nickname\":\"Alice\"}", UserInfoApi.UserInfo.class));
        StartApp.launch();
        // Returns only once the server, not just the client, sees 10001 online.
        await(() -> ImChatSdk.getInstance().isTcpConnected() && im.isOnline("10001"));
    }

    /** A text message from one user to another, as the server keeps it. */
    public void postText(String from, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", MsgBean.getFpMsgId());
        message.addProperty("fromUid", from);
        message.addProperty("toUid", to);
        message.addProperty("ctype", 1);
        message.addProperty("mtype", 0);
        // The text goes into the JSON as it is, so it must not contain quotes or backslashes.
        message.addProperty("body", "{\"content\":\"" + text + "\"}");
        MessageRoutes.of(http).post(message);
    }

    /** Waits, running the main looper, until the condition holds (15 s at most: a loaded machine is slow). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 10 ms give the 15 s limit. The condition is checked before each round.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when time runs out. A condition that already held passes at once.
        assertTrue(condition.getAsBoolean());
    }

    /** Closes the screens the test left, then stops the SDK and the stand-ins. */
    public void stop() {
        TestApp.destroyActivities();
        ImChatSdk.getInstance().disconnect();
        DaoManager.getInstance().close();
        ImStateManager.getInstance().clear();
        im.stop();
        http.stop();
    }
}
