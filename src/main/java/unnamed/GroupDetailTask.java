package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.http.api.GroupInfoApi;

/**
 * Loads a group's details as the signed-in member sees them: name, avatar, member count, own role,
 * notice, the time the history was cleared up to, and member protection. The group is also stored on
 * the device.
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
                // Kept on the device for when the server cannot be reached; the time of the user's last
                // message there is the device's own.
                GroupEntity stored = GroupDbHelper.getInstance().getGroupEntity(groupId);
                // A group never stored has no local send time to keep.
                if (stored != null) {
                    // The server's copy lacks this time, so without it saveGroupEntity would wipe
                    // the stored one.
                    result.getData().setLocalSendTime(stored.getLocalSendTime());
                }
                // Stored before the callback runs, so the callback can read the group back from
                // GroupDbHelper.
                GroupDbHelper.getInstance().saveGroupEntity(result.getData());
                callback.onSuccess(result.getData());
            }
        });
    }
}
