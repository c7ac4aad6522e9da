package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import unnamed.ConnectConfigManager;

/**
 * The stand-ins of finding the server, for the tests: the HTTP API, an IM server and the navigation
 * service, with the app's setting pointed at the navigation stand-in (a public-DNS TXT key and a fallback node).
 */
public class NetStandIns {
    public static final String ENTERPRISE = "8888";
    public final HttpApiServer api = new HttpApiServer();
    public final ImServerStandIn im = new ImServerStandIn(api);
    public final NavServerStandIn nav = new NavServerStandIn();
    public String apiUrl;
    public String imAddress;
    public String navUrl;

    /**
     * The servers start before the navigation entry is set, since it needs both the API URL and
     * the IM address.
     */
    public NetStandIns start() throws Exception {
        apiUrl = api.start();
        imAddress = im.start();
        navUrl = nav.start();
        nav.setServers(ENTERPRISE, apiUrl, imAddress);
        setting("dns_ali_txt", navUrl, "nav_fallback", navUrl);
        // server lists cached by an earlier test name stand-ins gone since
        ConnectConfigManager.getInstance().clearConnectCache();
        return this;
    }

    /**
     * Stops in the reverse order of start().
     */
    public void stop() {
        nav.stop();
        im.stop();
        api.stop();
    }

    /** Points the app's setting: key, entry, key, entry...; the other keys give none. */
    public static void setting(String... keysAndEntries) {
        JsonObject setting = new JsonObject();
        for (int i = 0; i < keysAndEntries.length; i += 2) {
            if (!setting.has(keysAndEntries[i])) {
                setting.add(keysAndEntries[i], new JsonArray());
            }
            setting.getAsJsonArray(keysAndEntries[i]).add(keysAndEntries[i + 1]);
        }
        SPUtil.getInstance().put("netSetting", setting.toString(), true);
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds with a 10 ms sleep each. On timeout it returns without failing and
        // leaves the caller's assertion to fail. The last idle runs work posted after the final
        // check.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
