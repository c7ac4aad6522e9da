/*
 * Sends a GroupUpdateApi request with the group id and the new name; GroupTask.send calls
 * onSuccess without data, or onFail with the code and message.
 */
package unnamed;

import com.dalletor.imsdk.http.api.GroupUpdateApi;

/**
 * Renames a group.
 */
public class GroupNameTask extends GroupTask {
    private final String groupId;
    private final String groupName;
    private final OperationCallback callback;

    public GroupNameTask(String groupId, String groupName, OperationCallback callback) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupUpdateApi().setGroupId(groupId).setGroupName(groupName), callback);
    }
}
