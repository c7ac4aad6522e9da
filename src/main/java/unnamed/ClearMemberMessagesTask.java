/*
 * Sends the member list for the group to the server. Only once the server agrees does it delete
 * those members' messages held on the device and then report to the caller. A failure leaves the
 * device untouched and passes the code and message on.
 */
package unnamed;

import com.dalletor.imsdk.http.api.GroupClearMemberMessagesApi;

import java.util.ArrayList;

/** Removes every message of the given members from a group, on the server and on the device. */
public class ClearMemberMessagesTask extends GroupTask {
    private final String groupId;
    private final ArrayList<String> memberIds;
    private final OperationCallback callback;

    public ClearMemberMessagesTask(String groupId, ArrayList<String> memberIds, OperationCallback callback) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupClearMemberMessagesApi().setGroupId(groupId).setUserUidList(memberIds), new OperationCallback() {
            @Override
            public void onSuccess() {
                // The same member list given to the server becomes an array here, so the device
                // deletes exactly the members the server was asked about.
                ImChatSdk.getInstance().deleteMsgsByUids(groupId, memberIds.toArray(new String[0]));
                callback.onSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
