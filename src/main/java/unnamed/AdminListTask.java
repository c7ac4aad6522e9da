/*
 * Requests a group's admin list through GroupTask.send and hands the members in the answer's data
 * to the callback.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupAdminListApi;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.List;

/** Loads a group's admins. */
public class AdminListTask extends GroupTask {
    private final String groupId;
    private final GroupMemberListCallback callback;

    public AdminListTask(String groupId, GroupMemberListCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The Answer is built with callback.onFail as its failure handler, so only the success
        // case is written here.
        send(new GroupAdminListApi().setGroupId(groupId), new Answer<HttpData<List<GroupMember>>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<List<GroupMember>> result) {
                callback.onSuccess(result.getData());
            }
        });
    }
}
