package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.GroupNoticePublishApi;

/**
 * Publishes a group notice, or edits the one with noticeId when it is given; top keeps it at the top
 * of the chat and remind tells every member. Only the owner and admins may.
 */
public class GroupAnnouncementTask extends GroupTask {
    private final String groupId;
    private final String noticeId;
    private final String content;
    private final boolean top;
    private final boolean remind;
    private final AnnouncementCallback callback;

    public GroupAnnouncementTask(String groupId, String noticeId, String content, boolean top, boolean remind,
                                 AnnouncementCallback callback) {
        this.groupId = groupId;
        this.noticeId = noticeId;
        this.content = content;
        this.top = top;
        this.remind = remind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With a noticeId the server edits that notice instead of publishing a new one. The
        // answer's string data goes to onSuccess; a failure goes to onFail with the server's code,
        // or 0 when it was not reached.
        send(new GroupNoticePublishApi().setGroupId(groupId).setNoticeId(noticeId).setContent(content).setTop(top)
                .setRemind(remind), new Answer<HttpData<String>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<String> result) {
                callback.onSuccess(result.getData());
            }
        });
    }
}
