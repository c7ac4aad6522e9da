package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

/**
 * The stand-ins of finding the server, for the tests: the HTTP API, an IM server and the navigation
 * service, with the app's setting pointed at the navigation stand-in (its public-DNS TXT key).
 */
public class NetStandIns {
    public static final String ENTERPRISE = "8888";
    public final HttpApiServer api = new HttpApiServer();
    public final ImServerStandIn im = new ImServerStandIn(api);
    public final NavServerStandIn nav = new NavServerStandIn();
    public String apiUrl;
    public String imAddress;
    public String navUrl;

    public NetStandIns start() throws Exception {
        apiUrl = api.start();
        imAddress = im.start();
        navUrl = nav.start();
        nav.setServers(ENTERPRISE, apiUrl, imAddress);
        setting("dns_ali_txt", navUrl);
        return this;
    }

    public void stop() {
        nav.stop();
        im.stop();
        api.stop();
    }

    /** Points the app's setting: this key gives these entries, the others none. */
    public static void setting(String key, String... entries) {
        JsonObject setting = new JsonObject();
        JsonArray values = new JsonArray();
        for (String entry : entries) {
            values.add(entry);
        }
        setting.add(key, values);
        SPUtil.getInstance().put("netSetting", setting.toString(), true);
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
