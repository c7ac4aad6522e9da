package unnamed;

import android.util.Log;

/** Logs the app's errors under a tag. */
public final class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Error level under the caller's tag, unlike AppLog's fixed tag.
     */
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
