package unnamed;

import com.dalletor.imsdk.http.api.GroupMemberProhibitApi;

import java.util.ArrayList;

/**
 * Mutes members of a group (mute true) or lets them speak again; only the owner and admins may.
 */
public class MemberMuteTask extends GroupTask {
    private final String groupId;
    private final ArrayList<String> memberIds;
    private final boolean mute;
    private final OperationCallback callback;

    public MemberMuteTask(String groupId, ArrayList<String> memberIds, boolean mute, OperationCallback callback) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        this.mute = mute;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The mute flag goes to the server as the status unchanged: true mutes every listed
        // member, false lets them speak again.
        send(new GroupMemberProhibitApi().setGroupId(groupId).setUserUidList(memberIds).setStatus(mute), callback);
    }
}
