package unnamed;

import android.util.Log;

import com.dalletor.imsdk.proto.message.IMMessage;

/** Keeps a record of the messages that could not be sent, in the log file. */
public final class FailedMessageManager {
    private static final FailedMessageManager INSTANCE = new FailedMessageManager();

    private FailedMessageManager() {
    }

    public static FailedMessageManager getInstance() {
        return INSTANCE;
    }

    public void saveFailedMessage(String to, IMMessage message, String reason, Throwable throwable, String server) {
        // The message is written through its toString, together with the cause's stack trace. A
        // null throwable gives an empty cause.
        FileLogger.getInstance().log("FailedMessage", "to=" + to + ", server=" + server + ", reason=" + reason
                + ", cause=" + Log.getStackTraceString(throwable) + ", message=" + message);
    }
}
