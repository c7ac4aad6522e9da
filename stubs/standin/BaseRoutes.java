/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): message collections (listed with the
 * messages the IM stand-in delivered), the authorities of
 * each user (uploading files, images and videos) and the translate settings of each user's
 * dialogs, kept in memory.
 */
package standin;

import static standin.HttpApiServer.num;
import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.str;

import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.stream.Collectors;

final class BaseRoutes {
    /** What every user may do unless taken away. */
    private static final Set<String> DEFAULT_AUTHORITIES = Set.of("UPFILE", "UPIMAGEVIDEOFILE");

    private final Map<String, Map<String, JsonObject>> collects = new ConcurrentHashMap<>(); // uid -> smsgId -> item
    private final Map<String, Set<String>> authorities = new ConcurrentHashMap<>(); // uid -> authority types
    private final Map<String, JsonObject> translateConfigs = new ConcurrentHashMap<>(); // uid + " " + dialogId -> config

    static void install(HttpApiServer s) {
        BaseRoutes r = new BaseRoutes();
        s.route("/biz/collect/add", (uid, p) -> r.collect(uid, p));
        s.route("/biz/collect/getList", (uid, p) -> HttpApiServer.page(r.collected(s, uid), p, "rows"));
        s.route("/biz/user/getUserAuthority", (uid, p) -> r.authorities.computeIfAbsent(uid,
                k -> new CopyOnWriteArraySet<>(DEFAULT_AUTHORITIES)).contains(str(p, "authorityType")));
        s.route("/biz/translate/uploadConfig", (uid, p) -> r.saveTranslateConfig(uid, p));
        s.route("/biz/translate/getConfigList", (uid, p) -> r.translateConfigs.values().stream()
                .filter(config -> uid.equals(config.get("userUid").getAsString())).collect(Collectors.toList()));
        r.translateConfigs.put("10001 10002", obj("id", "t1", "userUid", "10001", "dialogId", "10002",
                "channel", "google", "channelName", "Google", "targetLang", "en", "targetLangName", "English", "translateSwitch", 0,
                "receiveChannel", "google", "receiveChannelName", "Google", "receiveTargetLang", "en",
                "receiveTargetLangName", "English", "receiveTranslateSwitch", 0));
    }

    private boolean collect(String uid, JsonObject p) {
        String smsgId = str(p, "smsgId");
        collects.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(smsgId,
                obj("smsgId", smsgId, "chatType", str(p, "chatType"), "createTime", System.currentTimeMillis()));
        return true;
    }

    /** The user's collected messages, the latest first, each with the message the IM stand-in delivered. */
    private List<JsonObject> collected(HttpApiServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : collects.getOrDefault(uid, Map.of()).values()) {
            JsonObject row = item.deepCopy();
            IMChatMessage chat = s.im == null ? null : s.im.chats.get(str(item, "smsgId"));
            if (chat != null) {
                row.addProperty("fromUid", chat.getFrom());
                row.addProperty("fromNickName", chat.getFromNickName());
                row.addProperty("messageType", chat.getMTypeValue());
                row.addProperty("content", chat.getContent().toStringUtf8());
                row.addProperty("sendTime", chat.getSendTime());
            }
            out.add(row);
        }
        out.sort(Comparator.comparing((JsonObject row) -> -row.get("createTime").getAsLong()));
        return out;
    }

    /** Keeps the dialog's settings under the id it already has, or a new one; answers the id. */
    private String saveTranslateConfig(String uid, JsonObject p) {
        String key = uid + " " + str(p, "dialogId");
        JsonObject saved = translateConfigs.get(key);
        String id = saved != null ? saved.get("id").getAsString() : UUID.randomUUID().toString().replace("-", "");
        JsonObject config = p.deepCopy();
        config.addProperty("id", id);
        config.addProperty("userUid", uid);
        config.addProperty("level", num(p, "level", 1));
        translateConfigs.put(key, config);
        return id;
    }
}
