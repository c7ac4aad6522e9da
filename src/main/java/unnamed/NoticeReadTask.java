package unnamed;

import com.dalletor.imsdk.http.api.GroupNoticeReadApi;

/** Marks a group's notice read by the signed-in member, so its banner no longer shows. */
public class NoticeReadTask extends GroupTask {
    private final String groupId;
    private final String noticeId;
    private final OperationCallback callback;

    public NoticeReadTask(String groupId, String noticeId, OperationCallback callback) {
        this.groupId = groupId;
        this.noticeId = noticeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both ids go to the server, and the callback is handed to send unchanged.
        send(new GroupNoticeReadApi().setGroupId(groupId).setNoticeId(noticeId), callback);
    }
}
