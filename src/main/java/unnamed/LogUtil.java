package unnamed;

import android.util.Log;

/** Debug log lines of the HTTP layer. */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log(String message) {
        // Debug level, so these lines are hidden when logcat filters at info.
        Log.d(TAG, message);
    }
}
