package unnamed;

/** The end of a change to a conversation's read state: the conversation as it now is. */
public interface ReadStateCallback extends ConversationCallback {
}
