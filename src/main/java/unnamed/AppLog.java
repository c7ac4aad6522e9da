/*
 * Writes debug lines to the Android log under one fixed tag.
 */
package unnamed;

import android.util.Log;

/** The app's debug log. */
public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
