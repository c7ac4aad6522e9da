package unnamed;

/**
 * Brings the stored conversation list up to the server's (with save) and hands it to the app's
 * conversation-list callback.
 */
public class PullConversationThread extends Thread {
    private final boolean save;

    public PullConversationThread(boolean save) {
        this.save = save;
    }

    @Override
    public void run() {
        // Runs the task on this thread; the callback is read from SdkRegistry when the thread
        // runs, not when it is built.
        new ConversationListTask(save, SdkRegistry.getInstance().getConversationListCallback()).run();
    }
}
