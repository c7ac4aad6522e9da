package unnamed;

import com.dalletor.imsdk.http.api.DialogSetApi;

/** Clears the conversation's unread count, and its read tag when asked, on the server and in the list. */
public class ClearUnreadTask implements Runnable {
    private final String targetId;
    private final boolean clearReadTag;
    private final ReadStateCallback callback;

    public ClearUnreadTask(String targetId, boolean clearReadTag, ReadStateCallback callback) {
        this.targetId = targetId;
        this.clearReadTag = clearReadTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The unread count is always set to 0. The read tag is set only when clearReadTag asks for
        // it.
        DialogSetApi api = new DialogSetApi().setPeerUid(targetId).setUnReadCount(0);
        if (clearReadTag) {
            api.setReadTag(0);
        }
        // Runs on the calling thread. The server's answer replaces the stored conversation.
        new ConversationSetTask(api, callback).run();
    }
}
