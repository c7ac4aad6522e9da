package unnamed;

/** The conversation-list pull as ImChatSdk starts it. */
public class ConversationSyncThread extends PullConversationThread {
    public ConversationSyncThread(boolean save) {
        // Adds nothing. save goes straight to PullConversationThread.
        super(save);
    }
}
