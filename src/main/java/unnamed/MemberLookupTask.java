package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/**
 * Reads the members of a group stored on the device (as GroupMembersTask left them) and hands them to
 * the callback on the main thread.
 */
public class MemberLookupTask implements Runnable {
    private final String groupId;
    private final GroupMembersCallback callback;

    public MemberLookupTask(String groupId, GroupMembersCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read on the thread running this task; only the callback moves to the main thread.
        List<GroupMember> members = new GroupMemberDao().getMemberList(groupId);
        // The callback runs on the main thread, so it may update views.
        ThreadUtils.runOnUiThread(() -> callback.onMembersLoaded(members));
    }
}
