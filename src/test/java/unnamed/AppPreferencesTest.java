package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.http.api.UserRoleAuthorityApi;
import com.dalletor.base.http.model.LoginModel;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.HttpApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private final HttpApiServer server = new HttpApiServer();

    @Before
    public void freshStart() throws Exception {
        restart();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** As a restart does: nothing kept in memory, the stored values read again from their files. */
    private static void restart() throws Exception {
        // This is Android's process-wide static cache of SharedPreferences objects; nulling it
        // makes the next getSharedPreferences call load the file again.
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cache.setAccessible(true);
        cache.set(null, null);
        // SPUtils keeps its own map of instances per store name, and clearing it stops reads from
        // being served by those instances.
        Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        // Empties the map that KeyValueStore.getAll returns, so the store's own copy of the values
        // goes too.
        KeyValueStore.getInstance().getAll().clear();
    }

    /** The role authority as the API answers it; the request carries the saved login's token. */
    private static UserRoleAuthorityApi.UserRoleAuthorityBean fetchRoleAuthority() throws InterruptedException {
        List<HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean>> answer = new ArrayList<>();
        // The request goes through the app's HTTP stack, so it is sent to the server set on
        // IMEasyConfig before this call.
        HttpRequester.request(ApplicationLifecycle.getInstance(), new UserRoleAuthorityApi().setUserUid("10001"),
                new HttpCallback<HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean> result) {
                        answer.add(result);
                    }
                });
        // Polls at most 500 times at 10 ms each, about 5 s, idling the main looper so a callback
        // posted there runs. If no answer arrives by then, get(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && answer.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get(0).getData();
    }

    @Test
    public void whatIsSavedIsReadBackAfterARestart() throws Exception {
        String apiUrl = server.start();
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.saveBootInfo(JsonUtils.getGson().fromJson(String.format(
                "{\"tcpAddress\":\"127.0.0.1:7001\",\"configInfo\":{\"url\":\"%s\",\"projectName\":\"Acme\"}}", apiUrl), BootInfo.class));
        prefs.saveLoginInfo(JsonUtils.getGson().fromJson(String.format(
                "{\"token\":\"%s\",\"userUID\":\"10001\"}", server.signIn("alice", "alice123")), LoginModel.class));
        UserInfoApi.UserInfo user = new UserInfoApi.UserInfo();
        user.setNickname("Alice");
        prefs.saveUserInfo(user);
        prefs.addLoginAccount(3, "bob");
        // Both accounts use login type 3, so the second replaces the first and only "alice" is
        // kept.
        prefs.addLoginAccount(3, "alice");
        prefs.setOpenNotify("10002", true);
        // Points the HTTP client at the base URL taken from the saved boot info before the request
        // is made.
        IMEasyConfig.getInstance().setServer(new RequestServer(prefs.getBaseUrl()));
        UserRoleAuthorityApi.UserRoleAuthorityBean authority = fetchRoleAuthority();
        // the parsed answer goes on as a Serializable (an intent's extra, a bundle)
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(authority);
        prefs.saveRoleAuthority(authority);

        // From here on, every value must come from storage.
        restart();
        assertEquals("Acme", prefs.getBootInfo().getConfigInfo().getProjectName());
        assertEquals(apiUrl, prefs.getBaseUrl());
        assertEquals("10001", prefs.getLoginModel().getUserUID());
        assertEquals("Alice", prefs.getUserInfo().getNickname());
        assertEquals(Map.of(3, "alice"), prefs.getLastLoginAccountMap());
        assertTrue(prefs.isOpenNotify("10002"));
        // Voice was never set for "10002", so it reads as off.
        assertFalse(prefs.isOpenVoice("10002"));
        // "false" until the server's answer is saved
        assertEquals("true", prefs.getGroupSecurity());
    }
}
