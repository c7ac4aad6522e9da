package unnamed;

/** The single-chat manager, as ImStateManager holds it. */
public class SingleChatManager {
}
