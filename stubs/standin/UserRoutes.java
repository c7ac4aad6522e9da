/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): users (information, profile, online
 * status, friend recommendations, closed private chats), the links of each chat and the recalled
 * messages of each chat (which can no longer be forwarded; the others in the chat get the recall
 * notice over the IM stand-in), kept in memory.
 */
package standin;

import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class UserRoutes {
    /** A user counts as online while the last request came within this time. */
    private static final long ONLINE_WINDOW = 5 * 60 * 1000;

    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> closedChats = new ConcurrentHashMap<>(); // owner -> friend -> action
    private final Map<String, List<JsonObject>> recommended = new ConcurrentHashMap<>(); // recipient -> users
    private final Map<String, List<JsonObject>> links = new ConcurrentHashMap<>(); // chat -> links
    private final Set<String> recalled = ConcurrentHashMap.newKeySet(); // chat + " " + smsgId

    static void install(HttpApiServer s) {
        UserRoutes r = new UserRoutes();
        r.seed();
        s.route("/biz/user/getUserInfo", (uid, p) -> r.seen(uid).info(str(p, "friendUid")));
        s.route("/biz/user/getUserProfile", (uid, p) -> r.seen(uid).profile(uid, str(p, "friendUid"),
                p.has("withOnlineTime") && p.get("withOnlineTime").getAsBoolean()));
        s.route("/biz/user/getOnlineStatus", (uid, p) -> r.seen(uid).statuses(p));
        s.route("/biz/friend/recommend", (uid, p) -> r.seen(uid).recommend(uid, p));
        s.route("/biz/dialogs/closePrivateChat", (uid, p) -> r.seen(uid).closePrivateChat(uid, p));
        s.route("/biz/chatLink/getList", (uid, p) -> r.seen(uid).links(uid, p));
        s.route("/biz/chatLink/save", (uid, p) -> r.seen(uid).saveLink(uid, p));
        s.route("/biz/message/recall", (uid, p) -> {
            r.seen(uid).recall(uid, p);
            // the others in the chat get the recall notice that names the message
            s.im.push(uid, str(p, "chatId"), HttpApiServer.num(p, "chatType", 0) == 2, 8, null, 0,
                    obj("sMsgId", str(p, "smsgId"), "show", true).toString());
            return true;
        });
        s.route("/biz/message/forwardPreCheck", (uid, p) -> r.seen(uid).unforwardable(uid, p));
    }

    private UserRoutes seen(String uid) {
        lastSeen.put(uid, System.currentTimeMillis());
        return this;
    }

    private JsonObject user(String uid) {
        JsonObject user = users.get(uid);
        if (user == null) {
            throw new HttpApiServer.Failure(40410, "user not found");
        }
        return user;
    }

    private String known(String uid) {
        user(uid);
        return uid;
    }

    private JsonObject info(String uid) {
        JsonObject user = user(uid);
        return obj("userUid", uid, "userName", user.get("userName"), "nickname", user.get("nickname"), "avatar", user.get("avatar"));
    }

    private JsonObject profile(String me, String uid, boolean withOnlineTime) {
        JsonObject profile = user(uid).deepCopy();
        profile.addProperty("privateChatAction", closedChats.getOrDefault(me, Map.of()).getOrDefault(uid, 0));
        if (withOnlineTime) {
            profile.addProperty("lastOnlineTime", lastSeen.containsKey(uid) ? String.valueOf(lastSeen.get(uid)) : "");
        }
        return profile;
    }

    private List<JsonObject> statuses(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("userUids")) {
            String uid = known(e.getAsString());
            Long seen = lastSeen.get(uid);
            out.add(obj("userUid", uid, "online", seen != null && System.currentTimeMillis() - seen < ONLINE_WINDOW,
                    "lastOnlineTime", seen == null ? "" : String.valueOf(seen)));
        }
        return out;
    }

    /** Each listed user is recommended once to the friend; a user is never recommended to himself. */
    private synchronized Object recommend(String uid, JsonObject p) {
        String friendUid = known(str(p, "friendUid"));
        List<JsonObject> list = recommended.computeIfAbsent(friendUid, k -> new ArrayList<>());
        for (JsonElement e : p.getAsJsonArray("list")) {
            String recommendedUid = known(str(e.getAsJsonObject(), "userUid"));
            if (recommendedUid.equals(friendUid)) {
                throw new HttpApiServer.Failure(40011, "a user cannot be recommended to himself");
            }
            if (list.stream().noneMatch(r -> r.get("userUid").getAsString().equals(recommendedUid))) {
                list.add(obj("userUid", recommendedUid, "recommendedBy", uid));
            }
        }
        return true;
    }

    private Object closePrivateChat(String uid, JsonObject p) {
        String friendUid = known(str(p, "friendUid"));
        closedChats.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(friendUid, HttpApiServer.num(p, "actionId", 0));
        return true;
    }

    /** A group's links are shared by its members; a single chat's by both of its users. */
    private static String chat(String uid, JsonObject p) {
        return chat(uid, str(p, "chatId"), HttpApiServer.num(p, "chatType", 0));
    }

    private static String chat(String uid, String chatId, int chatType) {
        if (chatType == 2) {
            return "g:" + chatId;
        }
        return uid.compareTo(chatId) < 0 ? uid + ":" + chatId : chatId + ":" + uid;
    }

    private List<JsonObject> links(String uid, JsonObject p) {
        List<JsonObject> list = links.getOrDefault(chat(uid, p), List.of());
        if (!p.has("tagId")) {
            return list;
        }
        return List.of(link(list, str(p, "tagId")));
    }

    private static JsonObject link(List<JsonObject> list, String tagId) {
        return list.stream().filter(l -> l.get("tagId").getAsString().equals(tagId)).findFirst()
                .orElseThrow(() -> new HttpApiServer.Failure(40405, "link not found"));
    }

    /** Adds a link, or edits the one with the given tagId; a URL appears once in a chat. */
    private synchronized JsonObject saveLink(String uid, JsonObject p) {
        List<JsonObject> list = links.computeIfAbsent(chat(uid, p), k -> new ArrayList<>());
        String name = str(p, "tagName");
        String url = str(p, "tagUrl");
        JsonObject link = p.has("tagId") ? link(list, str(p, "tagId")) : null;
        if (list.stream().anyMatch(l -> l != link && l.get("tagUrl").getAsString().equals(url))) {
            throw new HttpApiServer.Failure(41008, "the link is already in this chat");
        }
        JsonObject saved = link;
        if (saved == null) {
            saved = obj("tagId", UUID.randomUUID().toString().replace("-", ""));
            list.add(saved);
        }
        saved.addProperty("tagName", name);
        saved.addProperty("tagUrl", url);
        URI uri = URI.create(url);
        saved.addProperty("tagIcon", uri.getScheme() + "://" + uri.getAuthority() + "/favicon.ico");
        return saved;
    }

    private Object recall(String uid, JsonObject p) {
        if (!recalled.add(chat(uid, p) + " " + str(p, "smsgId"))) {
            throw new HttpApiServer.Failure(41030, "the message is already recalled");
        }
        return true;
    }

    /** The server ids, among the listed messages, that were recalled. */
    private List<String> unforwardable(String uid, JsonObject p) {
        int chatType = HttpApiServer.num(p, "chatType", 0);
        List<String> out = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("list")) {
            String smsgId = str(e.getAsJsonObject(), "smsgId");
            if (recalled.contains(chat(uid, str(e.getAsJsonObject(), "chatId"), chatType) + " " + smsgId)) {
                out.add(smsgId);
            }
        }
        return out;
    }

    private void seed() {
        String[][] seeded = {{"10001", "alice", "Alice"}, {"10002", "bob", "Bob"}, {"10003", "carol", "Carol"}};
        for (String[] u : seeded) {
            users.put(u[0], obj("userUid", u[0], "userName", u[1], "nickname", u[2], "avatar", "/avatar/" + u[1] + ".png",
                    "signature", "", "roleName", "member"));
        }
    }
}
