/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): message deletion for everyone in a chat
 * (a type-9 notice under the deleted message's server id goes to the others) and each chat's
 * timed delete (a system notice 232 tells the others it was set; runScheduleDeletes, the server's
 * daily run, sends each chat's members the notice 2321 that deletes what is older), kept in memory.
 */
package standin;

import static standin.HttpApiServer.num;
import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ActionRoutes {
    private static final Map<HttpApiServer, ActionRoutes> BY_SERVER = java.util.Collections.synchronizedMap(new WeakHashMap<>());
    private static final long DAY = 24L * 60L * 60L * 1000L;

    private final HttpApiServer server;
    /** chat key -> {uid, chatId, group, days, since}. */
    private final Map<String, JsonObject> scheduleDeletes = new ConcurrentHashMap<>();

    private ActionRoutes(HttpApiServer server) {
        this.server = server;
    }

    static void install(HttpApiServer s) {
        ActionRoutes r = new ActionRoutes(s);
        BY_SERVER.put(s, r);
        s.route("/biz/message/delete", (uid, p) -> r.delete(uid, p));
        s.route("/biz/dialogs/setScheduleDelete", (uid, p) -> r.setScheduleDelete(uid, p));
        s.route("/biz/dialogs/getScheduleDelete", (uid, p) -> r.scheduleDelete(uid, p));
    }

    /** The routes installed on this server. */
    public static ActionRoutes of(HttpApiServer s) {
        return BY_SERVER.get(s);
    }

    /** A group's chat is the group; a single chat is that of both of its users. */
    private static String chat(String uid, String chatId, boolean group) {
        return group ? "g:" + chatId : uid.compareTo(chatId) < 0 ? uid + ":" + chatId : chatId + ":" + uid;
    }

    private Object delete(String uid, JsonObject p) {
        boolean group = num(p, "chatType", 1) == 2;
        for (JsonElement id : p.getAsJsonArray("smsgIds")) {
            server.im.push(uid, str(p, "chatId"), group, 9, id.getAsString(), 0, "{}");
        }
        return true;
    }

    private Object setScheduleDelete(String uid, JsonObject p) {
        String chatId = str(p, "chatId");
        boolean group = num(p, "chatType", 1) == 2;
        int days = num(p, "days", 0);
        if (days == 0) {
            scheduleDeletes.remove(chat(uid, chatId, group));
        } else {
            scheduleDeletes.put(chat(uid, chatId, group), obj("uid", uid, "chatId", chatId, "group", group, "days", days,
                    "since", System.currentTimeMillis()));
        }
        server.im.push(uid, chatId, group, 100, null, 232, notice(String.valueOf(days), true).toString());
        return true;
    }

    private JsonObject scheduleDelete(String uid, JsonObject p) {
        JsonObject set = scheduleDeletes.get(chat(uid, str(p, "chatId"), num(p, "chatType", 1) == 2));
        if (set == null) {
            return obj("deleteStartTime", -1, "duration", -1);
        }
        return obj("deleteStartTime", set.get("since"), "duration", set.get("days").getAsInt() * DAY);
    }

    /** The server's run: each chat with timed delete on gets the notice that deletes its older messages. */
    public void runScheduleDeletes() {
        for (JsonObject set : scheduleDeletes.values()) {
            String uid = set.get("uid").getAsString();
            String chatId = set.get("chatId").getAsString();
            boolean group = set.get("group").getAsBoolean();
            String content = notice(set.get("days").getAsString(), false).toString();
            server.im.push(group ? "" : uid, chatId, group, 100, null, 2321, content);
            if (!group) {
                server.im.push(chatId, uid, false, 100, null, 2321, content);
            }
        }
    }

    private static JsonObject notice(String extra, boolean display) {
        return obj("content", "", "needDisplay", display, "extra", extra);
    }
}
