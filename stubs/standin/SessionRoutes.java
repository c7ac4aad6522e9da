/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): signing in with an account and password,
 * and what the app loads after it: the role authority of each user's role (a role may turn
 * switches off) and the group activity levels, kept in memory.
 */
package standin;

import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SessionRoutes {
    private final Map<String, String> roles = new HashMap<>(); // uid -> role
    private final Map<String, Set<String>> switchesOff = new HashMap<>(); // role -> authority keys set to "false"
    private final List<JsonObject> activeLevels = new ArrayList<>();

    static void install(HttpApiServer s) {
        SessionRoutes r = new SessionRoutes();
        r.seed();
        s.openRoute("/auth/account/login", (uid, p) -> login(s, p));
        s.route("/biz/user/getUserRoleAuthorityList", (uid, p) -> r.roleAuthority(uid));
        s.route("/biz/group/getActiveConfiguration", (uid, p) -> obj("levels", r.activeLevels));
    }

    /** The login model of the account (its user's uid and a new token), or a failure for a wrong password. */
    private static JsonObject login(HttpApiServer s, JsonObject p) {
        String account = str(p, "loginInfo");
        String token = s.signIn(account, str(p, "password"));
        if (token == null) {
            throw new HttpApiServer.Failure(20001, "Wrong account or password");
        }
        return obj("token", token, "userUID", s.uidOf(account), "userName", account);
    }

    private JsonObject roleAuthority(String uid) {
        JsonObject authority = HttpApiServer.roleAuthority();
        for (String key : switchesOff.getOrDefault(roles.get(uid), Set.of())) {
            authority.getAsJsonObject(key).addProperty("configValue", "false");
        }
        return authority;
    }

    private void seed() {
        roles.put("10001", "admin");
        roles.put("10002", "member");
        switchesOff.put("member", Set.of("createGroup"));
        activeLevels.add(obj("level", 1, "minScore", 0));
        activeLevels.add(obj("level", 3, "minScore", 500));
        activeLevels.add(obj("level", 2, "minScore", 100));
    }
}
