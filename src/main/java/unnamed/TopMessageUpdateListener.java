package unnamed;

/** Told on the main thread that a chat's top (pinned) messages changed. */
public interface TopMessageUpdateListener {
    /**
     * No argument names the chat, so the listener must know which chat it watches.
     */
    void onUpdate();
}
