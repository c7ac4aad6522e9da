package unnamed;

import com.dalletor.imsdk.http.api.GroupQuitApi;

/**
 * Leaves a group; its owner must hand it over first.
 */
public class QuitGroupTask extends GroupTask {
    private final String groupId;
    private final OperationCallback callback;

    public QuitGroupTask(String groupId, OperationCallback callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Whether the owner may leave is left to the server; nothing is checked here.
        send(new GroupQuitApi().setGroupId(groupId), callback);
    }
}
