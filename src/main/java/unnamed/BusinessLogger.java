/*
 * Writes failed API requests and failed responses to the Android log at warning level, one line
 * each, under the caller's tag. The method and URL come first, then the parameters, trace id and
 * reason.
 */
package unnamed;

import android.util.Log;

/** Logs the API requests that failed or were answered with a failure. */
public final class BusinessLogger {
    private static final BusinessLogger INSTANCE = new BusinessLogger();

    private BusinessLogger() {
    }

    public static BusinessLogger getInstance() {
        return INSTANCE;
    }

    public void logRequestFailure(String tag, String url, String method, String param, String traceId, String failReason) {
        Log.w(tag, "request failed: " + method + " " + url + " param=" + param + " traceId=" + traceId + " reason=" + failReason);
    }

    public void logResponseFailure(String tag, String url, String method, String param, String trace, String failReason) {
        Log.w(tag, "response failed: " + method + " " + url + " param=" + param + " trace=" + trace + " reason=" + failReason);
    }
}
