package unnamed;

import com.dalletor.imsdk.http.api.GroupClearHistoryApi;

/**
 * Clears a group's history up to now, for every member (forAll, the owner and admins only) or for the
 * signed-in user; the group's messages on this device go too.
 */
public class ClearHistoryTask extends GroupTask {
    private final String groupId;
    private final boolean forAll;
    private final OperationCallback callback;

    public ClearHistoryTask(String groupId, boolean forAll, OperationCallback callback) {
        this.groupId = groupId;
        this.forAll = forAll;
        this.callback = callback;
    }

    @Override
    public void run() {
        // forAll is sent as the status and picks whether everyone's history or only the signed-in
        // user's is cleared.
        send(new GroupClearHistoryApi().setGroupId(groupId).setStatus(forAll), new OperationCallback() {
            @Override
            public void onSuccess() {
                // Local messages go only after the server agrees, so a failed request leaves this
                // device's history intact.
                MessageDbManager.getInstance().clearConversation(groupId);
                callback.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
