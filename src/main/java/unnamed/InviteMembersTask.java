package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupInvitePersonApi;

import java.util.ArrayList;

/**
 * Adds users to a group on behalf of the signed-in member userId; when the group closed inviting,
 * only its owner and admins may.
 */
public class InviteMembersTask extends GroupTask {
    private final String groupId;
    private final ArrayList<GroupInvitePersonApi.Request> members;
    private final String userId;
    private final GroupCreateCallback callback;

    public InviteMembersTask(String groupId, ArrayList<GroupInvitePersonApi.Request> members, String userId,
                             GroupCreateCallback callback) {
        this.groupId = groupId;
        this.members = members;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // userId goes along as the acting member; any refusal comes back through callback.onFail.
        send(new GroupInvitePersonApi().setGroupId(groupId).setUserUid(userId).setMemberList(members),
                new Answer<HttpData<String>>(callback::onFail) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The reply's data string goes to the callback unchanged.
                        callback.onSuccess(result.getData());
                    }
                });
    }
}
