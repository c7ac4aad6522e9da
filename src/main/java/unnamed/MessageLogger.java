package unnamed;

import android.util.Log;

/** Logs each message that arrives on the IM connection. */
public final class MessageLogger {
    private static final MessageLogger INSTANCE = new MessageLogger();

    private MessageLogger() {
    }

    public static MessageLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        // Writes at debug level under the given tag.
        Log.d(tag, msg);
    }
}
