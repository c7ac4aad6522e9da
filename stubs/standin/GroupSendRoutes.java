/*
 * Part of the HTTP API stand-in (standin.HttpApiServer): the group send ("group hair") paths. Each
 * user's labels (a name and the users and groups it reaches) and the mass messages sent to them
 * are kept in memory; a sent message goes to each receiver through the IM stand-in, and a receiver
 * it cannot reach (a user the server does not know, a group the sender is not in) counts as failed.
 */
package standin;

import static standin.HttpApiServer.num;
import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.page;
import static standin.HttpApiServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class GroupSendRoutes {
    private final Map<String, JsonObject> labels = new ConcurrentHashMap<>(); // labelId -> owner, label, userUidList, groupUidList
    private final Map<String, List<JsonObject>> sent = new ConcurrentHashMap<>(); // uid -> records, newest first
    private final AtomicLong lastId = new AtomicLong();

    static void install(HttpApiServer s) {
        GroupSendRoutes r = new GroupSendRoutes();
        s.route("/biz/groupHair/addLabel", (uid, p) -> r.addLabel(uid, p));
        s.route("/biz/groupHair/getGroupHairUserList", (uid, p) -> page(r.members(r.label(uid, str(p, "labelId"))), p, "records"));
        s.route("/biz/groupHair/getMessageList", (uid, p) -> page(r.sent.getOrDefault(uid, List.of()), p, "records"));
        s.route("/biz/groupHair/sendHairMessage", (uid, p) -> r.send(s, uid, p));
    }

    private Object addLabel(String uid, JsonObject p) {
        String labelId = String.valueOf(lastId.incrementAndGet());
        labels.put(labelId, obj("owner", uid, "label", str(p, "label"), "userUidList", list(p, "userUidList"),
                "groupUidList", list(p, "groupUidList")));
        return labelId;
    }

    private JsonObject label(String uid, String labelId) {
        JsonObject label = labels.get(labelId);
        if (label == null || !uid.equals(label.get("owner").getAsString())) {
            throw new HttpApiServer.Failure(40404, "label not found");
        }
        return label;
    }

    /** chatType 1 a user, 2 a group. */
    private List<JsonObject> members(JsonObject label) {
        List<JsonObject> out = new ArrayList<>();
        for (String type : new String[]{"userUidList", "groupUidList"}) {
            for (JsonElement member : label.getAsJsonArray(type)) {
                out.add(obj("id", String.valueOf(out.size() + 1), "memberUid", member.getAsString(),
                        "chatType", type.startsWith("user") ? 1 : 2));
            }
        }
        return out;
    }

    /** Delivers the message to each receiver of the label and keeps it with its failed count; status 1 all reached, 2 some failed. */
    private synchronized Object send(HttpApiServer s, String uid, JsonObject p) {
        String labelId = str(p, "labelId");
        JsonObject label = label(uid, labelId);
        String body = str(p, "body");
        int mtype = num(p, "mtype", 0);
        ImServerStandIn im = s.im;
        List<JsonObject> members = members(label);
        int failed = 0;
        for (JsonObject member : members) {
            if (im == null || !im.deliverChat(uid, member.get("memberUid").getAsString(), member.get("chatType").getAsInt() == 2, mtype, body)) {
                failed++;
            }
        }
        JsonObject record = obj("id", lastId.incrementAndGet(), "body", body, "mtype", mtype, "labelId", Long.parseLong(labelId),
                "label", label.get("label").getAsString(), "status", failed == 0 ? 1 : 2, "errorCount", failed,
                "totalCount", members.size(), "userUidList", label.get("userUidList"), "groupUidList", label.get("groupUidList"),
                "sendTime", String.valueOf(System.currentTimeMillis()));
        sent.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, record);
        return true;
    }

    private static List<String> list(JsonObject p, String key) {
        List<String> out = new ArrayList<>();
        if (p.has(key)) {
            p.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }
}
