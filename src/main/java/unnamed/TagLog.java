package unnamed;

import android.util.Log;

/** The app's log under the caller's tag at each level; log writes untagged lines under the app's tag. */
public final class TagLog {
    private static final String TAG = "App";

    private TagLog() {
    }

    public static void log(String msg) {
        // Info level under "App", the same as info(TAG, msg).
        Log.i(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
