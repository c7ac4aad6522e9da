package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;

import java.util.List;

/**
 * Tells the app's conversation-list callback (SdkRegistry) that a conversation changed, with the
 * stored list as it now is. An updated conversation is stored first; a cleared one is only told.
 */
public final class ConversationEvents {
    private ConversationEvents() {
    }

    public static void notifyUpdated(ConversationEntity conversation) {
        // Stored before the list is read, so the list passed on includes the change.
        ConversationDbManager.getInstance().saveConversation(conversation);
        notifyList();
    }

    public static void notifyCleared(ConversationEntity conversation) {
        // Stores nothing. The caller must already have removed the row.
        notifyList();
    }

    private static void notifyList() {
        // Without a registered callback nothing is read or posted.
        ConversationListCallback callback = SdkRegistry.getInstance().getConversationListCallback();
        if (callback != null) {
            // Read on the calling thread, then delivered on the main handler.
            List<ConversationEntity> list = ConversationDbManager.getInstance().getConversations();
            ImChatSdk.getInstance().getMainHandler().post(() -> callback.onSuccess(list));
        }
    }
}
