/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): who is whose friend, and the friend
 * detail of a user as another user sees them. The seeded users alice (10001) and bob (10002) are
 * friends.
 */
package standin;

import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.str;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class FriendRoutes {
    private static final Map<HttpApiServer, FriendRoutes> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, Set<String>> friends = new ConcurrentHashMap<>(); // uid -> friend uids

    static void install(HttpApiServer s) {
        FriendRoutes r = new FriendRoutes();
        r.befriend("10001", "10002");
        BY_SERVER.put(s, r);
        s.route("/biz/friend/detail", (uid, p) -> r.detail(s, uid, str(p, "friendUserUid")));
    }

    /** The routes installed on this server. */
    public static FriendRoutes of(HttpApiServer s) {
        return BY_SERVER.get(s);
    }

    /** Makes the two users friends of each other. */
    public void befriend(String uid, String other) {
        friends.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(other);
        friends.computeIfAbsent(other, k -> ConcurrentHashMap.newKeySet()).add(uid);
    }

    /** Ends the friendship of the two users. */
    public void unfriend(String uid, String other) {
        friends.getOrDefault(uid, Set.of()).remove(other);
        friends.getOrDefault(other, Set.of()).remove(uid);
    }

    private JsonObject detail(HttpApiServer s, String uid, String friendUid) {
        if (!s.knowsUid(friendUid)) {
            throw new HttpApiServer.Failure(40410, "user not found");
        }
        return obj("ownerUid", uid, "userUid", friendUid, "avatar", "avatar/" + friendUid + ".png", "status", 0, "canMsgTime", 0,
                "friend", friends.getOrDefault(uid, Set.of()).contains(friendUid));
    }
}
