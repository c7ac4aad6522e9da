/*
 * Stand-in for the HTTP API server's group paths (part of HttpApiServer): groups with their members and
 * roles (2 owner, 1 admin, 0 member), invitations waiting for the invited user's answer (joinConfirm),
 * mute states, settings switches, notices, name and avatar, each user's remark, clear time and nickname
 * in the group, and QR codes, all kept in memory; also who has read the notice, mute ends, the call
 * running in a group, and the system messages (type 100, its kind in displayType) that the IM stand-in
 * sends the members on each change.
 */
package standin;

import static standin.HttpApiServer.obj;
import static standin.HttpApiServer.page;
import static standin.HttpApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

public final class GroupRoutes {
    /** Sends a group's system message to the given members (set by the IM stand-in). */
    public interface Notifier {
        void notify(String groupId, List<String> recipients, JsonObject content);
    }

    /** One group; members are member models by uid, in joining order. */
    private static final class Group {
        final String groupId;
        String groupName;
        String groupAvatar = "";
        final Map<String, JsonObject> members = new LinkedHashMap<>();
        final Map<String, JsonObject> invited = new LinkedHashMap<>(); // waiting for their answer, when joinConfirm is on
        final JsonObject settings = obj("forward", true, "history", true, "search", true, "privateChat", false,
                "invite", true, "joinConfirm", false, "prohibit", false);
        final Map<String, String> remarks = new HashMap<>();
        final Map<String, Long> clearTimes = new HashMap<>(); // uid, or "" for everyone -> time
        JsonObject notice;
        final List<String> noticeReaders = new ArrayList<>();
        JsonObject call;
        String qrCode;

        Group(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }
    }

    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger(20000);
    private HttpApiServer server;
    Notifier notifier = (groupId, recipients, content) -> { };

    /** The group routes of a server, for the IM stand-in and for runs and tests that set groups up. */
    public static GroupRoutes of(HttpApiServer s) {
        return s.groupRoutes;
    }

    static void install(HttpApiServer s) {
        GroupRoutes g = new GroupRoutes();
        g.server = s;
        s.groupRoutes = g;
        g.route(s, "/biz/group/create", (uid, p) -> g.create(uid, p));
        g.route(s, "/biz/group/invitePerson", (uid, p) -> g.invite(uid, p));
        g.route(s, "/biz/group/removePerson", (uid, p) -> g.remove(uid, p));
        g.route(s, "/biz/group/getInfo", (uid, p) -> g.info(uid, g.member(uid, p)));
        g.route(s, "/biz/group/getSetting", (uid, p) -> g.settings(uid, g.member(uid, p)));
        g.route(s, "/biz/group/getNotice", (uid, p) -> g.member(uid, p).notice);
        g.route(s, "/biz/group/getMembers", (uid, p) -> new ArrayList<>(g.member(uid, p).members.values()));
        g.route(s, "/biz/group/getMemberPage", (uid, p) -> page(g.filter(g.member(uid, p), p), p, "records"));
        g.route(s, "/biz/group/getMemberInfo", (uid, p) -> g.target(g.member(uid, p), str(p, "memberUid")));
        g.route(s, "/biz/group/quit", (uid, p) -> g.quit(uid, g.member(uid, p)));
        g.route(s, "/biz/group/setAdmin", (uid, p) -> g.setAdmins(g.owner(uid, p), p));
        g.route(s, "/biz/group/transferOwner", (uid, p) -> g.transfer(uid, g.owner(uid, p), str(p, "memberUid")));
        g.route(s, "/biz/group/updateSetting", (uid, p) -> g.setSwitch(g.manager(uid, p), p));
        g.route(s, "/biz/group/setMemberProhibit", (uid, p) -> g.prohibit(uid, g.manager(uid, p), p));
        g.route(s, "/biz/group/update", (uid, p) -> g.update(g.manager(uid, p), p));
        g.route(s, "/biz/group/updateUserSetting", (uid, p) -> g.updateUser(uid, g.member(uid, p), p));
        g.route(s, "/biz/group/clearHistory", (uid, p) -> g.clear(uid, p));
        g.route(s, "/biz/group/publishNotice", (uid, p) -> g.publish(uid, g.manager(uid, p), p));
        g.route(s, "/biz/group/getQrCode", (uid, p) -> g.qrCode(g.member(uid, p)));
        g.route(s, "/biz/group/joinGroupStatus", (uid, p) -> g.joinStatus(uid, p));
        g.route(s, "/biz/group/getProhibitStatus", (uid, p) -> g.prohibitStatus(uid, g.member(uid, p)));
        g.route(s, "/biz/group/readNotice", (uid, p) -> g.member(uid, p).noticeReaders.add(uid));
        g.route(s, "/biz/group/checkNotice", (uid, p) -> g.groups.values().stream().anyMatch(group -> group.notice != null
                && group.members.containsKey(uid) && group.notice.get("noticeId").getAsString().equals(str(p, "noticeId"))));
        g.route(s, "/biz/group/clearMemberMessages", (uid, p) -> g.clearMessages(uid, g.manager(uid, p), p));
        g.route(s, "/biz/group/getAdminList", (uid, p) -> g.member(uid, p).members.values().stream()
                .filter(m -> g.role(m) == 1).collect(java.util.stream.Collectors.toList()));
        g.route(s, "/biz/call/getGroupCallStatus", (uid, p) -> g.member(uid, p).call);
    }

    /** Each group path changes or reads one group, so each runs alone. */
    private void route(HttpApiServer s, String path, BiFunction<String, JsonObject, Object> answer) {
        s.route(path, (uid, p) -> {
            synchronized (this) {
                return answer.apply(uid, p);
            }
        });
    }

    private Object create(String uid, JsonObject p) {
        Group group = new Group(String.valueOf(lastId.incrementAndGet()), str(p, "groupName"));
        group.members.put(uid, obj("userUid", uid, "role", 2));
        add(group.members, p);
        groups.put(group.groupId, group);
        return group.groupId;
    }

    private Object invite(String uid, JsonObject p) {
        Group group = member(uid, p);
        if (!group.settings.get("invite").getAsBoolean() && role(group, uid) == 0) {
            throw new HttpApiServer.Failure(40310, "only admins may invite to this group");
        }
        boolean confirm = group.settings.get("joinConfirm").getAsBoolean();
        List<String> names = add(confirm ? group.invited : group.members, p);
        if (!confirm) {
            system(group, 203, String.join(", ", names) + " joined the group", "");
        }
        return group.groupId;
    }

    /** The invited user's answer when the group asks for one: status "1" joins, "0" declines. */
    private Object joinStatus(String uid, JsonObject p) {
        Group group = groups.get(str(p, "groupId"));
        JsonObject invitation = group == null ? null : group.invited.remove(uid);
        if (invitation == null) {
            throw new HttpApiServer.Failure(40412, "no invitation to this group");
        }
        if ("1".equals(str(p, "status"))) {
            group.members.put(uid, invitation);
            system(group, 203, name(invitation) + " joined the group", "");
        }
        return true;
    }

    private List<String> add(Map<String, JsonObject> into, JsonObject p) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("memberList")) {
            JsonObject user = e.getAsJsonObject();
            String member = str(user, "userUid");
            names.add(user.has("userNickname") ? str(user, "userNickname") : member);
            into.putIfAbsent(member, obj("userUid", member, "userNickname",
                    user.has("userNickname") ? str(user, "userNickname") : "", "role", 0));
        }
        return names;
    }

    private Object remove(String uid, JsonObject p) {
        Group group = manager(uid, p);
        for (String member : uids(p)) {
            if (role(target(group, member)) >= role(group, uid)) {
                throw new HttpApiServer.Failure(40311, "cannot remove a member of the same or a higher role");
            }
            JsonObject removed = group.members.remove(member);
            notifier.notify(group.groupId, List.of(member), systemContent(2041, "You were removed from the group", ""));
            system(group, 2042, name(removed) + " was removed from the group", member);
        }
        return true;
    }

    /** The group as the user sees it; canMsgTime is the latest time the history was cleared for them. */
    private JsonObject info(String uid, Group group) {
        return obj("groupId", group.groupId, "groupName", group.groupName, "groupAvatar", group.groupAvatar,
                "memberCount", group.members.size(), "userGroupRole", role(group, uid),
                "canMsgTime", Math.max(group.clearTimes.getOrDefault("", 0L), group.clearTimes.getOrDefault(uid, 0L)),
                "privateChat", group.settings.get("privateChat").getAsBoolean(), "groupNotice", notice(uid, group),
                "isGroupInformStatus", true, "isActiveEnabled", true);
    }

    /** The notice as the user sees it: readStatus 1 once they have read it. */
    private JsonObject notice(String uid, Group group) {
        if (group.notice == null) {
            return null;
        }
        JsonObject notice = group.notice.deepCopy();
        notice.addProperty("readStatus", group.noticeReaders.contains(uid) ? 1 : 0);
        return notice;
    }

    private Object prohibitStatus(String uid, Group group) {
        JsonObject member = group.members.get(uid);
        boolean prohibit = member.has("prohibit") && member.get("prohibit").getAsBoolean();
        return obj("groupProhibit", group.settings.get("prohibit").getAsBoolean(), "prohibit", prohibit,
                "serverTime", System.currentTimeMillis(), "prohibitTime", prohibit && member.has("prohibitTime")
                        ? member.get("prohibitTime").getAsLong() : -1L);
    }

    private Object clearMessages(String uid, Group group, JsonObject p) {
        for (String member : uids(p)) {
            if (role(target(group, member)) >= role(group, uid)) {
                throw new HttpApiServer.Failure(40311, "cannot clear a member of the same or a higher role");
            }
        }
        return true;
    }

    /** The switches, the members muted one by one and the user's remark of the group. */
    private JsonObject settings(String uid, Group group) {
        JsonObject settings = group.settings.deepCopy();
        settings.addProperty("remark", group.remarks.getOrDefault(uid, ""));
        JsonArray muted = new JsonArray();
        group.members.values().stream().filter(m -> m.has("prohibit") && m.get("prohibit").getAsBoolean())
                .forEach(m -> muted.add(m.get("userUid")));
        settings.add("prohibitMembers", muted);
        return settings;
    }

    private List<JsonObject> filter(Group group, JsonObject p) {
        List<String> only = p.has("userUidList") ? uids(p) : List.of();
        List<JsonObject> out = new ArrayList<>();
        group.members.values().stream().filter(m -> only.isEmpty() || only.contains(m.get("userUid").getAsString()))
                .forEach(out::add);
        return out;
    }

    private Object quit(String uid, Group group) {
        if (role(group, uid) == 2) {
            throw new HttpApiServer.Failure(40312, "the owner must hand the group over before leaving");
        }
        JsonObject left = group.members.remove(uid);
        system(group, 204, name(left) + " left the group", uid);
        return true;
    }

    private Object setAdmins(Group group, JsonObject p) {
        for (String member : uids(p)) {
            if (role(target(group, member)) == 2) {
                throw new HttpApiServer.Failure(40311, "the owner's role cannot change");
            }
            target(group, member).addProperty("role", p.get("status").getAsBoolean() ? 1 : 0);
        }
        system(group, 2152, "The group's admins changed", "");
        return true;
    }

    private Object transfer(String uid, Group group, String member) {
        target(group, member).addProperty("role", 2);
        group.members.get(uid).addProperty("role", 0);
        return true;
    }

    private Object setSwitch(Group group, JsonObject p) {
        String type = str(p, "type");
        if (!group.settings.has(type)) {
            throw new HttpApiServer.Failure(40000, "no such setting: " + type);
        }
        group.settings.addProperty(type, p.get("status").getAsBoolean());
        if (type.equals("prohibit")) {
            system(group, 2071, p.get("status").getAsBoolean() ? "The group was muted" : "The group may speak again", "");
        }
        return true;
    }

    private Object prohibit(String uid, Group group, JsonObject p) {
        for (String member : uids(p)) {
            if (role(target(group, member)) >= role(group, uid)) {
                throw new HttpApiServer.Failure(40311, "cannot mute a member of the same or a higher role");
            }
            target(group, member).addProperty("prohibit", p.get("status").getAsBoolean());
            target(group, member).remove("prohibitTime");
            system(group, 207, name(target(group, member)) + (p.get("status").getAsBoolean() ? " was muted" : " may speak again"), member);
        }
        return true;
    }

    private Object update(Group group, JsonObject p) {
        if (p.has("groupName")) {
            group.groupName = str(p, "groupName");
            system(group, 210, "The group was renamed " + group.groupName, group.groupName);
        }
        if (p.has("groupAvatar")) {
            group.groupAvatar = str(p, "groupAvatar");
            system(group, 231, "The group has a new avatar", group.groupAvatar);
        }
        return true;
    }

    private Object updateUser(String uid, Group group, JsonObject p) {
        if (p.has("remark")) {
            group.remarks.put(uid, str(p, "remark"));
        }
        if (p.has("nicknameInGroup")) {
            group.members.get(uid).addProperty("nicknameInGroup", str(p, "nicknameInGroup"));
        }
        return true;
    }

    private Object clear(String uid, JsonObject p) {
        boolean forAll = p.get("status").getAsBoolean();
        Group group = forAll ? manager(uid, p) : member(uid, p);
        group.clearTimes.put(forAll ? "" : uid, System.currentTimeMillis());
        return true;
    }

    private Object publish(String uid, Group group, JsonObject p) {
        String noticeId = p.has("noticeId") ? str(p, "noticeId") : UUID.randomUUID().toString().replace("-", "");
        if (p.has("noticeId") && (group.notice == null || !group.notice.get("noticeId").getAsString().equals(noticeId))) {
            throw new HttpApiServer.Failure(40410, "notice not found");
        }
        group.notice = obj("noticeId", noticeId, "content", str(p, "content"), "top", p.get("top").getAsBoolean(),
                "remind", p.get("remind").getAsBoolean(), "publisher", uid, "publishTime", System.currentTimeMillis());
        group.noticeReaders.clear();
        system(group, 208, "New group notice: " + str(p, "content"), noticeId);
        return noticeId;
    }

    /** One code per group, kept until the server stops. */
    private Object qrCode(Group group) {
        if (group.qrCode == null) {
            group.qrCode = "im://group/join?groupId=" + group.groupId + "&code=" + UUID.randomUUID().toString().replace("-", "");
        }
        return group.qrCode;
    }

    /** The request's group, when the user is one of its members. */
    private Group member(String uid, JsonObject p) {
        Group group = groups.get(str(p, "groupId"));
        if (group == null) {
            throw new HttpApiServer.Failure(40410, "group not found");
        }
        if (!group.members.containsKey(uid)) {
            throw new HttpApiServer.Failure(40313, "not a member of this group");
        }
        return group;
    }

    private Group manager(String uid, JsonObject p) {
        Group group = member(uid, p);
        if (role(group, uid) == 0) {
            throw new HttpApiServer.Failure(40314, "only the owner and admins may do this");
        }
        return group;
    }

    private Group owner(String uid, JsonObject p) {
        Group group = member(uid, p);
        if (role(group, uid) != 2) {
            throw new HttpApiServer.Failure(40315, "only the owner may do this");
        }
        return group;
    }

    private JsonObject target(Group group, String member) {
        JsonObject model = group.members.get(member);
        if (model == null) {
            throw new HttpApiServer.Failure(40411, "member not found: " + member);
        }
        return model;
    }

    private int role(Group group, String uid) {
        return role(group.members.get(uid));
    }

    private int role(JsonObject member) {
        return member.get("role").getAsInt();
    }

    private List<String> uids(JsonObject p) {
        List<String> out = new ArrayList<>();
        p.getAsJsonArray("userUidList").forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** Tells every member of the group. */
    private void system(Group group, int displayType, String text, String extra) {
        notifier.notify(group.groupId, new ArrayList<>(group.members.keySet()), systemContent(displayType, text, extra));
    }

    private static JsonObject systemContent(int displayType, String text, String extra) {
        return obj("displayType", displayType, "content", text, "needDisplay", true, "extra", extra);
    }

    private static String name(JsonObject member) {
        String name = member.has("userNickname") ? member.get("userNickname").getAsString() : "";
        return name.isEmpty() ? member.get("userUid").getAsString() : name;
    }

    /** The uids of a group's members, none when there is no such group. */
    public List<String> members(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? List.of() : new ArrayList<>(group.members.keySet());
    }

    /** A new user with an account (password account + "123"); returns the uid. */
    public String addUser(String account) {
        return server.addAccount(account, account + "123");
    }

    /** A group of the owner with the members, as the owner's create request makes it; returns its id. */
    public synchronized String create(String owner, String name, String... members) {
        JsonArray list = new JsonArray();
        for (String member : members) {
            list.add(obj("userUid", member, "userNickname", "user" + member));
        }
        JsonObject p = obj("groupName", name);
        p.add("memberList", list);
        return (String) create(owner, p);
    }

    /** Mutes the member until the time (-1 for ever), as an admin's timed mute does; 0 lets them speak again. */
    public synchronized void mute(String groupId, String uid, long until) {
        JsonObject member = target(groups.get(groupId), uid);
        member.addProperty("prohibit", until != 0);
        member.addProperty("prohibitTime", until);
        system(groups.get(groupId), 207, name(member) + (until != 0 ? " was muted" : " may speak again"), uid);
    }

    public synchronized boolean isMuted(String groupId, String uid) {
        JsonObject member = target(groups.get(groupId), uid);
        return member.has("prohibit") && member.get("prohibit").getAsBoolean();
    }

    public synchronized int role(String groupId, String uid) {
        return role(groups.get(groupId), uid);
    }

    /** The manager takes the member out of the group, as their remove request does. */
    public synchronized void remove(String groupId, String by, String uid) {
        JsonObject p = obj("groupId", groupId);
        JsonArray list = new JsonArray();
        list.add(uid);
        p.add("userUidList", list);
        remove(by, p);
    }

    /** A member's message in the group counts towards their weekly activity score. */
    public synchronized void spoke(String groupId, String uid) {
        Group group = groups.get(groupId);
        JsonObject member = group == null ? null : group.members.get(uid);
        if (member != null) {
            member.addProperty("activityScore", (member.has("activityScore") ? member.get("activityScore").getAsInt() : 0) + 1);
        }
    }

    /** A call running in the group (GroupCallNotifyEvent's form) with the members in it. */
    public synchronized void startCall(String groupId, boolean video, String... uids) {
        JsonArray participants = new JsonArray();
        for (String uid : uids) {
            participants.add(obj("id", uid, "name", "user" + uid));
        }
        JsonObject call = obj("chat_id", groupId, "mode", video ? 0 : 1, "hash", "call-" + groupId);
        call.add("participantDTOs", participants);
        groups.get(groupId).call = call;
    }
}
