/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): the object storage that uploads go to
 * (standin.ObjectStorageStandIn, started and stopped with the server and named in the system
 * config) and the translation of texts. Translation is a plain stand-in: it marks the text as put
 * into the language ("[lang] text"), for users bound to the channel, and charges one unit a
 * character from their balance.
 */
package standin;

import static standin.HttpApiServer.str;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaRoutes {
    private static final Map<HttpApiServer, MediaRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    /** The bucket the system config names. */
    public static final String BUCKET = "chat";
    /** The channels every user is bound to. */
    private static final Set<String> BOUND_CHANNELS = Set.of("google");

    public final ObjectStorageStandIn storage = new ObjectStorageStandIn();
    private final Map<String, Integer> balances = new ConcurrentHashMap<>(); // uid -> characters left

    static void install(HttpApiServer s) {
        MediaRoutes r = new MediaRoutes();
        BY_SERVER.put(s, r);
        s.route("/biz/translate/text", (uid, p) -> r.translate(uid, p));
    }

    /** The routes installed on this server. */
    public static MediaRoutes of(HttpApiServer s) {
        return BY_SERVER.get(s);
    }

    /** Sets how many characters the user may still have translated (10000 at first). */
    public void setBalance(String uid, int characters) {
        balances.put(uid, characters);
    }

    private synchronized String translate(String uid, JsonObject p) {
        String text = str(p, "text");
        if (!BOUND_CHANNELS.contains(str(p, "channel"))) {
            throw new HttpApiServer.Failure(40056, "no binding to the translation channel");
        }
        int balance = balances.getOrDefault(uid, 10000);
        if (balance < text.length()) {
            throw new HttpApiServer.Failure(40422, "translation balance used up");
        }
        balances.put(uid, balance - text.length());
        return "[" + str(p, "targetLang") + "] " + text;
    }
}
