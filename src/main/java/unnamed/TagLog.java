package unnamed;

import android.util.Log;

/** The app's log: b and d debug, i and n info, g warnings; writeLog and log untagged. */
public final class Logger2 {
    private static final String TAG = "App";

    private Logger2() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void writeLog(String msg) {
        Log.i(TAG, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void n(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
