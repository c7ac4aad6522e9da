/*
 * Both methods only write a warning to the Android log under this tag, with the message and the
 * exception's stack trace. reportFailure also logs the request headers.
 */
package unnamed;

import android.util.Log;

/** Reports failed API calls with their trace ids. */
public final class TraceReporter {
    private static final String TAG = "TraceReporter";
    private static final TraceReporter INSTANCE = new TraceReporter();

    private TraceReporter() {
    }

    public static TraceReporter getInstance() {
        return INSTANCE;
    }

    public void reportRequest(String url, String method, String param, String traceId, String failReason, Exception e) {
        Log.w(TAG, method + " " + url + " traceId=" + traceId + " param=" + param + " reason=" + failReason, e);
    }

    public void reportFailure(String url, String method, String param, String headers, String traceId, String failReason,
                              Throwable e) {
        Log.w(TAG, method + " " + url + " traceId=" + traceId + " headers=" + headers + " param=" + param
                + " reason=" + failReason, e);
    }
}
