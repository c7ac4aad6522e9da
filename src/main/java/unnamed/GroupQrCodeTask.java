/*
 * Requests the QR-code text for a group and an inviting user, and passes the answer's string to
 * the callback; a failure gives the server's code and the message to show.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupQrCodeApi;

/**
 * Loads the QR code by which the signed-in member userId invites others into a group.
 */
public class GroupQrCodeTask extends GroupTask {
    private final String groupId;
    private final String userId;
    private final GroupQrCodeCallback callback;

    public GroupQrCodeTask(String groupId, String userId, GroupQrCodeCallback callback) {
        this.groupId = groupId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // userId is sent as the request's user uid, together with the group id.
        send(new GroupQrCodeApi().setGroupId(groupId).setUserUid(userId), new Answer<HttpData<String>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<String> result) {
                callback.onSuccess(result.getData());
            }
        });
    }
}
