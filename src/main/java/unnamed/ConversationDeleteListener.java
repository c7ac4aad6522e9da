package unnamed;

/** Told when a conversation is about to be deleted with all its data. */
public interface ConversationDeleteListener {
    /**
     * Called before the conversation's data is removed.
     */
    void onConversationDeleted(String bzId);
}
