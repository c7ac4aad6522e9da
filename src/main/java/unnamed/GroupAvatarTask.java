/*
 * Sends one GroupUpdateApi request with just the group id and the avatar URL; GroupTask.send calls
 * the callback's onSuccess without data, or onFail with the server's code and message.
 */
package unnamed;

import com.dalletor.imsdk.http.api.GroupUpdateApi;

/**
 * Sets a group's avatar (the URL of an uploaded image).
 */
public class GroupAvatarTask extends GroupTask {
    private final String groupId;
    private final String groupAvatar;
    private final OperationCallback callback;

    public GroupAvatarTask(String groupId, String groupAvatar, OperationCallback callback) {
        this.groupId = groupId;
        this.groupAvatar = groupAvatar;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(new GroupUpdateApi().setGroupId(groupId).setGroupAvatar(groupAvatar), callback);
    }
}
