package unnamed;

/** Handles one conversation, registered in SdkRegistry under its id. */
public interface ConversationHandler {
}
