/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): the object storage that uploads go to
 * (standin.ObjectStorageStandIn, started and stopped with the server and named in the system
 * config) and the translation of texts, kept in memory.
 */
package standin;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class MediaRoutes {
    private static final Map<HttpApiServer, MediaRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());
    /** The bucket the system config names. */
    public static final String BUCKET = "chat";

    public final ObjectStorageStandIn storage = new ObjectStorageStandIn();

    static void install(HttpApiServer s) {
        MediaRoutes r = new MediaRoutes();
        BY_SERVER.put(s, r);
    }

    /** The routes installed on this server. */
    public static MediaRoutes of(HttpApiServer s) {
        return BY_SERVER.get(s);
    }
}
