package unnamed;

/** A cached conversation, as ImStateManager keys it by id. */
public class ConversationInfo {
}
