package unnamed;

import com.dalletor.imsdk.http.api.GroupTransferApi;

/**
 * Hands the owner role of a group to another member; the owner becomes a plain member.
 */
public class GroupRoleChangeTask extends GroupTask {
    private final String groupId;
    private final String memberId;
    private final OperationCallback callback;

    public GroupRoleChangeTask(String groupId, String memberId, OperationCallback callback) {
        this.groupId = groupId;
        this.memberId = memberId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // memberId becomes owner; the callback learns only whether the server accepted the change.
        send(new GroupTransferApi().setGroupId(groupId).setMemberUid(memberId), callback);
    }
}
