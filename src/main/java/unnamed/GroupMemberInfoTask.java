/*
 * Requests one member of a group by group id and member uid, and passes the answer's GroupMember
 * to the callback, or a failure's code (0 when the server was not reached) and message.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupMemberInfoApi;
import com.dalletor.imsdk.netty.model.GroupMember;

/**
 * Loads one member of a group.
 */
public class GroupMemberInfoTask extends GroupTask {
    private final String groupId;
    private final String memberId;
    private final GroupMemberInfoCallback callback;

    public GroupMemberInfoTask(String groupId, String memberId, GroupMemberInfoCallback callback) {
        this.groupId = groupId;
        this.memberId = memberId;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupMemberInfoApi().setGroupId(groupId).setMemberUid(memberId),
                new Answer<HttpData<GroupMember>>(callback::onFail) {
                    @Override
                    public void onSucceed(HttpData<GroupMember> result) {
                        // The member is not stored on the device or put in GroupMemberCache; only
                        // the caller gets it.
                        callback.onSuccess(result.getData());
                    }
                });
    }
}
