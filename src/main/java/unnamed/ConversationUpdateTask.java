package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.DialogSetApi;

/**
 * Sets the conversation's unread count: with sync on the server too (the list then shows the
 * server's conversation), else only in the stored list.
 */
public class ConversationUpdateTask implements Runnable {
    private final ConversationEntity conversation;
    private final int unReadCount;
    private final boolean sync;
    private final ConversationCallback callback;

    public ConversationUpdateTask(ConversationEntity conversation, int unReadCount, boolean sync, ConversationCallback callback) {
        this.conversation = conversation;
        this.unReadCount = unReadCount;
        this.sync = sync;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (sync) {
            new ConversationSetTask(new DialogSetApi().setPeerUid(conversation.getPeerUid()).setUnReadCount(unReadCount), callback).run();
            return;
        }
        conversation.setUnReadCount(unReadCount);
        ConversationEvents.notifyUpdated(conversation);
        ImChatSdk.getInstance().getMainHandler().post(() -> callback.onSuccess(conversation));
    }
}
