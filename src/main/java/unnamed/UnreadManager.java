package unnamed;

/** The unread-count manager, as ImStateManager holds it. */
public class UnreadManager {
}
