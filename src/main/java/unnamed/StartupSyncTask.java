package unnamed;

/** At start-up: stores the server's conversation list and hands it to the app's list callback. */
public class StartupSyncTask implements Runnable {
    @Override
    public void run() {
        // Calls run, not start, so the pull happens on the thread running this task.
        new PullConversationThread(true).run();
    }
}
