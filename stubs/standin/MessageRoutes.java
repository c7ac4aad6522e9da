/*
 * Stand-in for the API server's conversation ("dialogs") and message history paths: keeps every
 * chat message posted to it and each user's conversations (pinned, muted, hidden, read tag, unread
 * count, last message) in memory and answers from them.
 */
package standin;

import static standin.HttpApiServer.num;
import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MessageRoutes {
    private static final Map<HttpApiServer, MessageRoutes> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** Messages in the order they were posted: smsgId, msgId, fromUid, toUid, ctype (1 single, 2 group), mtype, body, sendTime, nick, icon. */
    private final List<JsonObject> messages = new ArrayList<>();
    /** uid -> peer (friend uid or group id) -> conversation. */
    private final Map<String, Map<String, JsonObject>> dialogs = new ConcurrentHashMap<>();

    static void install(HttpApiServer s) {
        MessageRoutes r = new MessageRoutes();
        BY_SERVER.put(s, r);
        s.route("/biz/dialogs/list", (uid, p) -> r.list(uid));
        s.route("/biz/dialogs/info", (uid, p) -> r.dialog(uid, str(p, "peerUid")));
        s.route("/biz/dialogs/set", (uid, p) -> r.set(uid, p));
        s.route("/biz/dialogs/delete", (uid, p) -> r.delete(uid, num(p, "chatType", 0), str(p, "peerUids")));
        s.route("/biz/message/history", (uid, p) -> r.history(uid, p));
        s.route("/biz/message/search", (uid, p) -> r.search(uid, p));
        s.route("/biz/message/queryByIds", (uid, p) -> r.byIds(uid, p));
    }

    /** The routes installed on this server. */
    public static MessageRoutes of(HttpApiServer s) {
        return BY_SERVER.get(s);
    }

    /**
     * Keeps a chat message as the server got it (smsgId and sendTime are given when absent) and
     * brings it into the conversations of the sender and, for a single chat, the recipient, or
     * for a group, of everyone who has that group's conversation.
     */
    public synchronized JsonObject post(JsonObject message) {
        JsonObject m = message.deepCopy();
        if (!m.has("smsgId")) {
            m.addProperty("smsgId", UUID.randomUUID().toString().replace("-", ""));
        }
        if (!m.has("sendTime")) {
            long last = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("sendTime").getAsLong();
            m.addProperty("sendTime", Math.max(System.currentTimeMillis(), last + 1));
        }
        messages.add(m);
        String from = m.get("fromUid").getAsString();
        String to = m.get("toUid").getAsString();
        int ctype = m.get("ctype").getAsInt();
        touch(from, to, ctype, m, false);
        if (ctype == 1) {
            touch(to, from, ctype, m, true);
        } else {
            for (String member : dialogs.keySet()) {
                if (!member.equals(from) && dialogs.get(member).containsKey(to)) {
                    touch(member, to, ctype, m, true);
                }
            }
        }
        return m;
    }

    /** The kept message with this server id, or null. */
    synchronized JsonObject find(String smsgId) {
        return messages.stream().filter(m -> m.get("smsgId").getAsString().equals(smsgId)).findFirst().orElse(null);
    }

    private void touch(String uid, String peer, int ctype, JsonObject m, boolean unread) {
        JsonObject d = dialogs.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).computeIfAbsent(peer,
                k -> obj("peerUid", peer, "chatType", ctype, "top", false, "disturb", false, "hidden", false,
                        "readTag", 0, "unReadCount", 0));
        d.addProperty("hidden", false);
        d.addProperty("lastMsgId", m.get("smsgId").getAsString());
        d.addProperty("dialogTime", m.get("sendTime").getAsLong());
        d.add("lastMessage", m);
        if (unread) {
            d.addProperty("unReadCount", d.get("unReadCount").getAsInt() + 1);
        }
    }

    /** The user's conversations, pinned ones first, then the latest first. */
    private List<JsonObject> list(String uid) {
        List<JsonObject> out = new ArrayList<>(dialogs.getOrDefault(uid, Map.of()).values());
        out.sort(Comparator.comparing((JsonObject d) -> !d.get("top").getAsBoolean())
                .thenComparing(d -> -d.get("dialogTime").getAsLong()));
        return out;
    }

    private JsonObject dialog(String uid, String peer) {
        JsonObject d = dialogs.getOrDefault(uid, Map.of()).get(peer);
        if (d == null) {
            throw new HttpApiServer.Failure(40410, "conversation not found");
        }
        return d;
    }

    /** Changes the fields the request names. */
    private JsonObject set(String uid, JsonObject p) {
        JsonObject d = dialog(uid, str(p, "peerUid"));
        for (String key : new String[]{"top", "disturb", "hidden", "readTag", "unReadCount"}) {
            if (p.has(key)) {
                d.add(key, p.get(key));
            }
        }
        return d;
    }

    /** Deletes the conversations, all of the given chat type, or none when one is not. */
    private Object delete(String uid, int chatType, String peers) {
        for (String peer : peers.split(",")) {
            if (dialog(uid, peer).get("chatType").getAsInt() != chatType) {
                throw new HttpApiServer.Failure(40411, "conversation is of another chat type");
            }
        }
        for (String peer : peers.split(",")) {
            dialogs.get(uid).remove(peer);
        }
        return true;
    }

    private boolean visible(String uid, JsonObject m, String chatId) {
        String from = m.get("fromUid").getAsString();
        String to = m.get("toUid").getAsString();
        if (m.get("ctype").getAsInt() == 2) {
            return chatId == null || to.equals(chatId);
        }
        return (from.equals(uid) || to.equals(uid)) && (chatId == null || from.equals(chatId) || to.equals(chatId));
    }

    /**
     * One page of a chat next to sendTime: the pageSize messages before it when older is true
     * (oldest first), else those after it.
     */
    private synchronized List<JsonObject> history(String uid, JsonObject p) {
        String chatId = str(p, "chatId");
        long anchor = p.has("sendTime") ? p.get("sendTime").getAsLong() : Long.MAX_VALUE;
        boolean older = p.has("older") && p.get("older").getAsBoolean();
        int size = num(p, "pageSize", 20);
        List<JsonObject> chat = new ArrayList<>();
        for (JsonObject m : messages) {
            long time = m.get("sendTime").getAsLong();
            if (visible(uid, m, chatId) && (older ? time < anchor : time > anchor)) {
                chat.add(m);
            }
        }
        return older ? chat.subList(Math.max(0, chat.size() - size), chat.size())
                : chat.subList(0, Math.min(size, chat.size()));
    }

    /** The user's text messages whose body contains the keyword, in one chat or in all. */
    private synchronized List<JsonObject> search(String uid, JsonObject p) {
        String keyword = str(p, "keyword");
        String chatId = p.has("chatId") ? p.get("chatId").getAsString() : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (visible(uid, m, chatId) && m.get("body").getAsString().contains(keyword)) {
                out.add(m);
            }
        }
        return out;
    }

    private synchronized List<JsonObject> byIds(String uid, JsonObject p) {
        Set<String> ids = new HashSet<>();
        for (JsonElement id : p.getAsJsonArray("smsgIds")) {
            ids.add(id.getAsString());
        }
        String chatId = str(p, "chatId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (visible(uid, m, chatId) && ids.contains(m.get("smsgId").getAsString())) {
                out.add(m);
            }
        }
        return out;
    }
}
