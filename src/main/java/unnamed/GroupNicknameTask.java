/*
 * Sends a GroupUserSettingApi request with the group id and the nickname; GroupRemarkTask uses the
 * same API for the user's remark.
 */
package unnamed;

import com.dalletor.imsdk.http.api.GroupUserSettingApi;

/**
 * Sets the nickname the signed-in user goes by in a group.
 */
public class GroupNicknameTask extends GroupTask {
    private final String groupId;
    private final String nickname;
    private final OperationCallback callback;

    public GroupNicknameTask(String groupId, String nickname, OperationCallback callback) {
        this.groupId = groupId;
        this.nickname = nickname;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the nickname is set on the request.
        send(new GroupUserSettingApi().setGroupId(groupId).setNicknameInGroup(nickname), callback);
    }
}
