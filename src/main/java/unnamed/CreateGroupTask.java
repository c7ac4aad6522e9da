/*
 * Sends the group name and member requests through GroupTask's send and hands the string in the
 * server's reply to the callback.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupCreateApi;

import java.util.ArrayList;

/**
 * Creates a group named groupName with the signed-in user as its owner and the given users as members.
 */
public class CreateGroupTask extends GroupTask {
    private final String groupName;
    private final ArrayList<GroupCreateApi.Request> members;
    private final GroupCreateCallback callback;

    public CreateGroupTask(String groupName, ArrayList<GroupCreateApi.Request> members, GroupCreateCallback callback) {
        this.groupName = groupName;
        this.members = members;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupCreateApi().setGroupName(groupName).setMemberList(members),
                new Answer<HttpData<String>>(callback::onFail) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The callback receives the reply's data as it comes back.
                        callback.onSuccess(result.getData());
                    }
                });
    }
}
