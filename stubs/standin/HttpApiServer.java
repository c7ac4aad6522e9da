/*
 * Stand-in for the app's HTTP API server (not to be had here): runs in-process on a loopback
 * port, keeps its data in memory, checks each request's signature and token, and answers the
 * app's paths with the {code, msg, data, traceId} envelope, sealed over HTTP as the app's
 * ResponseInterceptor expects (ApiCrypto.encodeResponse). Sign-in is a plain stand-in with
 * seeded users and passwords.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import unnamed.ApiCrypto;

public class HttpApiServer {
    /** A business failure: answered with HTTP 200 and this code in the envelope. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private final Map<String, BiFunction<String, JsonObject, Object>> routes = new HashMap<>();
    private final Set<String> openPaths = ConcurrentHashMap.newKeySet(); // answered without a token
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // account -> {password, uid}
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> uid
    private final Set<String> payPasswords = ConcurrentHashMap.newKeySet();
    private final Map<String, List<JsonObject>> pins = new ConcurrentHashMap<>(); // group or dialog -> pinned
    private final Map<String, List<JsonObject>> robots = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> redPackets = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> collected = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> stickerSets = new LinkedHashMap<>();
    private final Map<String, Set<String>> usedSets = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> pages = new ConcurrentHashMap<>(); // path -> web page served on GET
    private HttpServer server;
    /** The IM stand-in that carries what the routes push to the clients (set by it). */
    ImServerStandIn im;
    GroupRoutes groupRoutes; // set by GroupRoutes.install

    public HttpApiServer() {
        seed();
        routes.put("/biz/user/hasPayPassword", (uid, p) -> payPasswords.contains(uid));
        routes.put("/biz/user/getUserRoleAuthorityList", (uid, p) -> roleAuthority());
        routes.put("/biz/redPacket/getStatus", (uid, p) -> status(uid, redPacket(p)));
        routes.put("/biz/redPacket/receive", (uid, p) -> receive(uid, redPacket(p)));
        routes.put("/biz/robots/count", (uid, p) -> robots.getOrDefault(str(p, "groupId"), List.of()).size());
        routes.put("/biz/robots/list", (uid, p) -> robots.getOrDefault(str(p, "groupId"), List.of()));
        routes.put("/biz/group/setMsgTop", (uid, p) -> pin(uid, str(p, "groupId"), p));
        routes.put("/biz/dialogs/setMsgTop", (uid, p) -> pin(uid, dialog(uid, str(p, "friendUid")), p));
        routes.put("/biz/message/queryGroupTopMsgs", (uid, p) -> pinned(uid, str(p, "groupId")));
        routes.put("/biz/message/queryGroupTopMsgList", (uid, p) -> pinned(uid, str(p, "groupId")));
        routes.put("/biz/dialogs/queryUserTopMsgs", (uid, p) -> pinned(uid, dialog(uid, str(p, "friendUid"))));
        routes.put("/biz/dialogs/queryUserMsgStatus", (uid, p) -> topState(uid, dialog(uid, str(p, "friendUid")), str(p, "smsgId")));
        routes.put("/biz/group/queryGroupMsgStatus", (uid, p) -> topState(uid, str(p, "groupId"), str(p, "smsgId")));
        routes.put("/biz/stickersCollect/add", (uid, p) -> collect(uid, p));
        routes.put("/biz/stickersCollect/remove", (uid, p) -> uncollect(uid, p));
        routes.put("/biz/stickersCollect/findList", (uid, p) -> page(updatedSince(collected.getOrDefault(uid, List.of()), p), p, "rows"));
        routes.put("/biz/stickersSet/getInfo", (uid, p) -> stickerSet(str(p, "stickersSetId")));
        routes.put("/biz/stickersSet/getInfoByStickersId", (uid, p) -> setOfSticker(str(p, "stickersId")));
        routes.put("/biz/stickersSet/findNotUseList", (uid, p) -> page(sets(uid, false), p, "rows"));
        routes.put("/biz/stickersSet/findYetUseList", (uid, p) -> sets(uid, true));
        routes.put("/biz/stickersSet/add", (uid, p) -> usedSets.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet())
                .add(stickerSet(str(p, "stickersSetId")).get("id").getAsString()));
        routes.put("/biz/stickersSet/remove", (uid, p) -> usedSets.getOrDefault(uid, Set.of()).remove(str(p, "stickersSetId")));
        GroupRoutes.install(this);
        UserRoutes.install(this);
        MessageRoutes.install(this);
        BaseRoutes.install(this);
        SessionRoutes.install(this);
        LoginRoutes.install(this);
        FriendRoutes.install(this);
        NavRoutes.install(this);
        WebRoutes.install(this);
        MediaRoutes.install(this);
        ActionRoutes.install(this);
        GroupSendRoutes.install(this);
    }

    /** Adds an account with its password for a new user and returns the uid. */
    synchronized String addAccount(String account, String password) {
        String uid = String.valueOf(10001 + accounts.values().stream().map(entry -> entry[1]).distinct().count());
        accounts.put(account, new String[]{password, uid});
        return uid;
    }

    /** Adds or replaces the answer to one path: (signed-in uid, request params) -> data. */
    public void route(String path, BiFunction<String, JsonObject, Object> answer) {
        routes.put(path, answer);
    }

    /** Like route, for a path answered before sign-in: without a token, its answer gets a null uid. */
    public void openRoute(String path, BiFunction<String, JsonObject, Object> answer) {
        routes.put(path, answer);
        openPaths.add(path);
    }

    /** Serves a web page (not an API answer) on GET of the path. */
    void page(String path, HttpHandler handler) {
        pages.put(path, handler);
    }

    /** The uid of a seeded account, or null. */
    public String uidOf(String account) {
        String[] entry = accounts.get(account);
        return entry == null ? null : entry[1];
    }

    /** Starts on a free loopback port and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        MediaRoutes.of(this).storage.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        MediaRoutes.of(this).storage.stop();
    }

    /** Sign-in with a seeded account: a new token for its user, or null when refused. */
    public String signIn(String account, String password) {
        String[] entry = accounts.get(account);
        if (entry == null || !entry[0].equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, entry[1]);
        return token;
    }

    /** Whether uid is one of the seeded users. */
    public boolean knowsUid(String uid) {
        return accounts.values().stream().anyMatch(entry -> entry[1].equals(uid));
    }

    /** An answer: its HTTP status and JSON body. */
    public static final class Reply {
        public final int status;
        public final String body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body.toString();
        }

        /** The body as sent for the path: sealed as the app's ResponseInterceptor opens it when 2xx, else plain. */
        public String sealed(String path) {
            return status / 100 == 2 ? ApiCrypto.getInstance().encodeResponse(path, body) : body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && pages.containsKey(path)) {
            pages.get(path).handle(exchange);
            return;
        }
        Reply reply = serve(path, exchange.getRequestHeaders()::getFirst,
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] bytes = reply.sealed(path).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one request given by its path, headers and body (the IM stand-in hands on the requests it carries). */
    public Reply serve(String path, Function<String, String> header, String body) {
        String timestamp = header.apply("timestamp");
        String signature = header.apply("signature");
        String uid = sessions.get(String.valueOf(header.apply("token")));
        BiFunction<String, JsonObject, Object> route = routes.get(path);
        if (timestamp == null || signature == null || !timestamp.matches("\\d+")
                || !signature.equals(ApiCrypto.getInstance().sign(path, Long.parseLong(timestamp)))) {
            return new Reply(403, envelope(403, "signature rejected", null));
        } else if (uid == null && !openPaths.contains(path)) {
            return new Reply(401, envelope(401, "token invalid", null));
        } else if (route == null) {
            return new Reply(404, envelope(404, "no such path", null));
        }
        JsonObject params = params(String.valueOf(header.apply("Content-Type")), body);
        try {
            if (params.has("userUid") && !uid.equals(str(params, "userUid"))) {
                throw new Failure(40300, "userUid is not the signed-in user");
            }
            return new Reply(200, envelope(10000, "success", GSON.toJsonTree(route.apply(uid, params))));
        } catch (Failure f) {
            return new Reply(200, envelope(f.code, f.getMessage(), null));
        }
    }

    private static JsonObject params(String type, String body) {
        if (type.startsWith("application/json")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject form = new JsonObject();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        envelope.addProperty("traceId", UUID.randomUUID().toString().replace("-", ""));
        return envelope;
    }

    static String str(JsonObject p, String key) {
        if (!p.has(key) || p.get(key).isJsonNull()) {
            throw new Failure(40000, key + " is missing");
        }
        return p.get(key).getAsString();
    }

    static int num(JsonObject p, String key, int fallback) {
        return p.has(key) ? p.get(key).getAsInt() : fallback;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    /** pageNumber (from 1, else pageStart) and pageSize (10 when absent) over the list. */
    static JsonObject page(List<JsonObject> all, JsonObject p, String listKey) {
        int size = num(p, "pageSize", 0) > 0 ? num(p, "pageSize", 0) : 10;
        int current = Math.max(1, num(p, "pageNumber", 0) > 0 ? num(p, "pageNumber", 0) : num(p, "pageStart", 1));
        int from = Math.min(all.size(), (current - 1) * size);
        return obj("current", current, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size,
                listKey, all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String dialog(String uid, String friendUid) {
        return uid.compareTo(friendUid) < 0 ? uid + ":" + friendUid : friendUid + ":" + uid;
    }

    private JsonObject redPacket(JsonObject p) {
        JsonObject packet = redPackets.get(str(p, "redPacketId"));
        if (packet == null) {
            throw new Failure(40400, "red packet not found");
        }
        return packet;
    }

    /** 0 open, 1 received by this user, 2 all taken. */
    private static JsonObject status(String uid, JsonObject packet) {
        return obj("redPacketStatus", packet.getAsJsonArray("takers").contains(GSON.toJsonTree(uid)) ? 1
                : packet.get("left").getAsInt() == 0 ? 2 : 0);
    }

    private static synchronized Object receive(String uid, JsonObject packet) {
        JsonArray takers = packet.getAsJsonArray("takers");
        if (takers.contains(GSON.toJsonTree(uid))) {
            throw new Failure(40901, "red packet already received");
        }
        if (packet.get("left").getAsInt() == 0) {
            throw new Failure(40902, "red packet is empty");
        }
        takers.add(uid);
        packet.addProperty("left", packet.get("left").getAsInt() - 1);
        return obj("redPacketStatus", 1);
    }

    /** msgStatus 1 pins for everyone, 2 for this user only, 3 and 4 undo them. */
    private synchronized Object pin(String uid, String key, JsonObject p) {
        String smsgId = str(p, "smsgId");
        int status = num(p, "msgStatus", 0);
        List<JsonObject> list = pins.computeIfAbsent(key, k -> new ArrayList<>());
        if (status == 3 || status == 4) {
            if (!list.removeIf(m -> m.get("smsgId").getAsString().equals(smsgId)
                    && m.get("topType").getAsInt() == status - 2 && (status == 3 || uid.equals(m.get("pinnedBy").getAsString())))) {
                throw new Failure(40401, "message is not pinned");
            }
            return obj();
        }
        JsonObject message = MessageRoutes.of(this).find(smsgId);
        if (message == null || status != 1 && status != 2) {
            throw new Failure(40402, message == null ? "message not found" : "msgStatus must be 1 to 4");
        }
        list.removeIf(m -> m.get("smsgId").getAsString().equals(smsgId));
        JsonObject pinned = message.deepCopy();
        pinned.addProperty("topType", status);
        pinned.addProperty("pinnedBy", uid);
        list.add(0, pinned);
        return obj();
    }

    private List<JsonObject> pinned(String uid, String key) {
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject m : pins.getOrDefault(key, List.of())) {
            if (m.get("topType").getAsInt() == 1 || uid.equals(m.get("pinnedBy").getAsString())) {
                visible.add(m);
            }
        }
        return visible;
    }

    private Object topState(String uid, String key, String smsgId) {
        for (JsonObject m : pinned(uid, key)) {
            if (m.get("smsgId").getAsString().equals(smsgId)) {
                return obj("type", m.get("topType").getAsInt());
            }
        }
        return obj("type", 0);
    }

    private synchronized Object collect(String uid, JsonObject p) {
        List<JsonObject> list = collected.computeIfAbsent(uid, k -> new ArrayList<>());
        String key = str(p, "stickersKey");
        if (list.stream().anyMatch(s -> s.get("stickersKey").getAsString().equals(key))) {
            throw new Failure(40903, "sticker already collected");
        }
        JsonObject sticker = p.deepCopy();
        sticker.remove("userUid");
        sticker.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        sticker.addProperty("updateTime", System.currentTimeMillis());
        list.add(0, sticker);
        return sticker.get("id").getAsString();
    }

    private synchronized Object uncollect(String uid, JsonObject p) {
        Set<String> ids = new HashSet<>();
        p.getAsJsonArray("idList").forEach(id -> ids.add(id.getAsString()));
        return collected.getOrDefault(uid, new ArrayList<>()).removeIf(s -> ids.contains(s.get("id").getAsString()));
    }

    private static List<JsonObject> updatedSince(List<JsonObject> list, JsonObject p) {
        long since = p.has("lastUpdateTime") ? p.get("lastUpdateTime").getAsLong() : 0;
        List<JsonObject> out = new ArrayList<>();
        list.stream().filter(s -> s.get("updateTime").getAsLong() > since).forEach(out::add);
        return out;
    }

    private JsonObject stickerSet(String id) {
        JsonObject set = stickerSets.get(id);
        if (set == null) {
            throw new Failure(40403, "sticker set not found");
        }
        return set;
    }

    private JsonObject setOfSticker(String stickersId) {
        for (JsonObject set : stickerSets.values()) {
            for (JsonElement s : set.getAsJsonArray("stickers")) {
                if (s.getAsJsonObject().get("stickersKey").getAsString().equals(stickersId)) {
                    return set;
                }
            }
        }
        throw new Failure(40403, "sticker set not found");
    }

    private List<JsonObject> sets(String uid, boolean used) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> mine = usedSets.getOrDefault(uid, Set.of());
        stickerSets.values().stream().filter(s -> mine.contains(s.get("id").getAsString()) == used).forEach(out::add);
        return out;
    }

    static JsonObject roleAuthority() {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"translation_switch", "red_packet_switch", "integral_red_packet_switch", "isShowFileAssistant",
                "group_msg_pinning", "view_online_time_switch", "showTeam", "showGroupPersonNum", "groupSecurity",
                "user_dialog_msg_pinning", "balance_switch", "createGroup", "upImageVideoFile", "deleteMessage", "allowAddFriend",
                "showRoleName", "showUserRead", "showHeadLogo", "remoteDeleteMessage", "upFile", "groupHairAssistant"}) {
            bean.add(key, obj("authorityKey", key, "configData", "", "configValue", "true"));
        }
        return bean;
    }

    private void seed() {
        accounts.put("alice", new String[]{"alice123", "10001"});
        accounts.put("bob", new String[]{"bob123", "10002"});
        accounts.put("carol", new String[]{"carol123", "10003"});
        accounts.put("13800138000", new String[]{"alice123", "10001"}); // alice's phone number
        accounts.put("alice@example.com", new String[]{"alice123", "10001"}); // and mail
        payPasswords.add("10001");
        robots.put("g1", new ArrayList<>(List.of(obj("id", 1, "groupId", "g1", "robotName", "Helper", "enable", 1))));
        redPackets.put("rp1", obj("left", 1, "takers", new JsonArray()));
        for (String id : new String[]{"s1", "s2"}) {
            JsonArray stickers = new JsonArray();
            stickers.add(obj("stickersKey", id + "-1", "contentUrl", "/stickers/" + id + "-1.png", "thumbUrl", "/stickers/" + id + "-1.png"));
            stickerSets.put(id, obj("id", id, "name", "Set " + id, "thumbUrl", "/stickers/" + id + ".png", "stickers", stickers));
        }
    }
}
