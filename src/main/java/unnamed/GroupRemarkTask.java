/*
 * Sends a GroupUserSettingApi request that sets only the remark, the same API GroupNicknameTask
 * uses for the nickname; the callback gets onSuccess or onFail.
 */
package unnamed;

import com.dalletor.imsdk.http.api.GroupUserSettingApi;

/**
 * Sets the signed-in user's own remark (private name) of a group.
 */
public class GroupRemarkTask extends GroupTask {
    private final String groupId;
    private final String remark;
    private final OperationCallback callback;

    public GroupRemarkTask(String groupId, String remark, OperationCallback callback) {
        this.groupId = groupId;
        this.remark = remark;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupUserSettingApi().setGroupId(groupId).setRemark(remark), callback);
    }
}
