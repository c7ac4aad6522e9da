package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.http.api.GroupInfoApi;

/**
 * Loads a group's details as the signed-in member sees them: name, avatar, member count, own role,
 * notice, the time the history was cleared up to, and member protection.
 */
public class GroupDetailTask extends GroupTask {
    private final String groupId;
    private final GroupDetailCallback callback;

    public GroupDetailTask(String groupId, GroupDetailCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupInfoApi().setGroupId(groupId), new Answer<HttpData<GroupEntity>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<GroupEntity> result) {
                callback.onSuccess(result.getData());
            }
        });
    }
}
