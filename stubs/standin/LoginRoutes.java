/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): the paths of the login screens, answered
 * before sign-in: whether an account, mail or phone number is known, registering a new one, and
 * the applications of users forced offline, kept in memory.
 */
package standin;

import static standin.HttpApiServer.num;
import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.str;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginRoutes {
    private static final Map<HttpApiServer, LoginRoutes> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** The force-offline applications as sent: banType and code. */
    public final List<JsonObject> offlineApplications = new CopyOnWriteArrayList<>();
    /** Friend requests as sent: userUid and friendUserUid. */
    public final List<JsonObject> friendApplications = new CopyOnWriteArrayList<>();

    static void install(HttpApiServer s) {
        LoginRoutes r = new LoginRoutes();
        BY_SERVER.put(s, r);
        s.openRoute("/biz/user/userPswExist", (uid, p) -> r.exists(s, str(p, "loginInfo")));
        s.openRoute("/biz/user/register", (uid, p) -> r.register(s, p));
        s.openRoute("/biz/user/applyForceOffline", (uid, p) -> {
            r.offlineApplications.add(p);
            return null;
        });
        s.route("/biz/friend/sendApply", (uid, p) -> r.friendApplications.add(p));
    }

    /** The routes installed on this server. */
    public static LoginRoutes of(HttpApiServer s) {
        return BY_SERVER.get(s);
    }

    /** Every known account has a password here. */
    private JsonObject exists(HttpApiServer s, String loginInfo) {
        boolean known = s.uidOf(loginInfo) != null;
        return obj("userExit", known, "pwdExit", known);
    }

    private String register(HttpApiServer s, JsonObject p) {
        String account = str(p, "account");
        if (num(p, "registerType", 0) < 1 || num(p, "registerType", 0) > 3) {
            throw new HttpApiServer.Failure(40000, "registerType must be 1 to 3");
        }
        if (s.uidOf(account) != null) {
            throw new HttpApiServer.Failure(50002, "account already registered");
        }
        return s.addAccount(account, str(p, "password"));
    }
}
