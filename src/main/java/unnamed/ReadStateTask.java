package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.DialogSetApi;

/**
 * Sets the conversation's read tag (a mark the user puts on it): with sync on the server too,
 * else only in the stored list.
 */
public class ReadStateTask implements Runnable {
    private final String targetId;
    private final int readTag;
    private final boolean sync;
    private final ReadStateCallback callback;

    public ReadStateTask(String targetId, int readTag, boolean sync, ReadStateCallback callback) {
        this.targetId = targetId;
        this.readTag = readTag;
        this.sync = sync;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With sync the change goes through ConversationSetTask, and nothing below runs.
        if (sync) {
            DialogSetApi api = new DialogSetApi().setPeerUid(targetId).setReadTag(readTag);
            new ConversationSetTask(api, callback).run();
            return;
        }
        // The result is used unchecked: the conversation must already be stored.
        ConversationEntity conversation = ConversationDbManager.getInstance().findConversation(targetId);
        conversation.setReadTag(readTag);
        ConversationEvents.notifyUpdated(conversation);
        // The callback runs on the main handler, after the update has been announced.
        ImChatSdk.getInstance().getMainHandler().post(() -> callback.onSuccess(conversation));
    }
}
