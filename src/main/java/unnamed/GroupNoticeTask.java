/*
 * Requests a group's notice and passes the answer's data to the callback unchanged; a failed
 * request gives onFail the server's code, or 0 when the server was not reached.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.http.api.GroupNoticeApi;

/**
 * Loads a group's current notice.
 */
public class GroupNoticeTask extends GroupTask {
    private final String groupId;
    private final GroupNoticeCallback callback;

    public GroupNoticeTask(String groupId, GroupNoticeCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupNoticeApi().setGroupId(groupId), new Answer<HttpData<GroupEntity.GroupNoticeDTO>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<GroupEntity.GroupNoticeDTO> result) {
                // Nothing is stored on the device here.
                callback.onSuccess(result.getData());
            }
        });
    }
}
