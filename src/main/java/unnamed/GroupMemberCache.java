package unnamed;

import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stored group members the chat screen looks up, kept in memory until their group changes. */
public class GroupMemberCache {

    private static final GroupMemberCache instance = new GroupMemberCache();

    private final GroupMemberDao dao = new GroupMemberDao();
    /**
     * Group id to user uid to member; a group's map is dropped whole when that group changes.
     */
    private final Map<String, Map<String, GroupMember>> members = new ConcurrentHashMap<>();

    public static GroupMemberCache getInstance() {
        return instance;
    }

    /** The stored member of the group, or null. */
    public GroupMember getMember(String groupId, String userUid) {
        Map<String, GroupMember> group = members.get(groupId);
        if (group == null) {
            group = new ConcurrentHashMap<>();
            members.put(groupId, group);
        }
        GroupMember member = group.get(userUid);
        // A miss reads the table only when it holds the member; an unknown member stays null and
        // is looked up again on the next call.
        if (member == null && dao.hasMember(groupId, userUid)) {
            member = dao.getMember(groupId, userUid);
            group.put(userUid, member);
        }
        return member;
    }

    /** Forgets the group's members after they changed. */
    void invalidate(String groupId) {
        // Only the memory copy is dropped; the stored table stays as it is.
        members.remove(groupId);
    }
}
