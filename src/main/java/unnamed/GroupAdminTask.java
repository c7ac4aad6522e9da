package unnamed;

import com.dalletor.imsdk.http.api.GroupSetAdminApi;

import java.util.ArrayList;

/**
 * Makes members admins of a group (add true) or plain members again; only the owner may.
 */
public class GroupAdminTask extends GroupTask {
    private final String groupId;
    private final ArrayList<String> memberIds;
    private final boolean add;
    private final OperationCallback callback;

    public GroupAdminTask(String groupId, ArrayList<String> memberIds, boolean add, OperationCallback callback) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        this.add = add;
        this.callback = callback;
    }

    @Override
    public void run() {
        // One request covers all memberIds; status true makes them admins, false takes the role
        // away. The callback learns only success or failure.
        send(new GroupSetAdminApi().setGroupId(groupId).setUserUidList(memberIds).setStatus(add), callback);
    }
}
