package unnamed;

import android.util.Log;

/** Reports the IM connection's log lines, each with the server it concerns. */
public final class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    private LogReporter() {
    }

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void report(String tag, String host, int port, String msg) {
        // Each line is prefixed with its server as [host:port], so lines from several servers can
        // be told apart.
        Log.i(tag, "[" + host + ":" + port + "] " + msg);
    }
}
