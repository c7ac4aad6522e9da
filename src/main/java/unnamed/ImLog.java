package unnamed;

import android.util.Log;

/** The IM SDK's log (ImChatSdk and the connection listener write to it). */
public final class ImLog {
    /**
     * Every SDK line goes under this one tag, so filtering logcat on it shows them all.
     */
    private static final String TAG = "ImChatSdk";

    private ImLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
