package unnamed;

import com.dalletor.imsdk.http.api.GroupRemovePersonApi;

import java.util.ArrayList;

/**
 * Removes members from a group; the owner and admins may remove those of a lower role.
 */
public class RemoveMembersTask extends GroupTask {
    private final String groupId;
    private final ArrayList<String> memberIds;
    private final OperationCallback callback;

    public RemoveMembersTask(String groupId, ArrayList<String> memberIds, OperationCallback callback) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The role rule is the server's; the list is sent as given, with no check of roles.
        send(new GroupRemovePersonApi().setGroupId(groupId).setUserUidList(memberIds), callback);
    }
}
