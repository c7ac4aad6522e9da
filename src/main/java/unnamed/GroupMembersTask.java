package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupMembersApi;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/**
 * Loads all members of a group and stores them on the device; refresh first drops the stored ones, so
 * members who left go too. The callback may be null when only the stored members are wanted.
 */
public class GroupMembersTask extends GroupTask {
    private final String groupId;
    private final boolean refresh;
    private final GroupMembersCallback callback;

    public GroupMembersTask(String groupId, boolean refresh, GroupMembersCallback callback) {
        this.groupId = groupId;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupMembersApi().setGroupId(groupId), new Answer<HttpData<List<GroupMember>>>((code, msg) -> {
            if (callback != null) {
                callback.onFail(code, msg);
            }
        }) {
            @Override
            public void onSucceed(HttpData<List<GroupMember>> result) {
                if (refresh) {
                    // Dropped only after a good answer, so a failed refresh keeps the old members.
                    GroupDbHelper.getInstance().deleteGroupMembers(groupId);
                }
                GroupMemberDao dao = new GroupMemberDao();
                for (GroupMember member : result.getData()) {
                    // Each member is inserted, then its scores are written in a separate step.
                    dao.insertMember(groupId, member, true);
                    dao.updateScores(groupId, member.getUserUid(), member.getActivityScore(), member.getDailyScore());
                }
                // Cleared after all inserts, so the cache cannot keep members read mid-way or from
                // before this load.
                GroupMemberCache.getInstance().invalidate(groupId);
                if (callback != null) {
                    // The members go out as the server sent them, not read back from the table.
                    callback.onMembersLoaded(result.getData());
                }
            }
        });
    }
}
