package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

/**
 * A group operation run on the task executor: it sends one request to the API server, whose answer
 * reaches the callback on the main thread.
 */
abstract class GroupTask implements Runnable {

    /** The failure end that every group callback has. */
    interface FailCallback {
        void onFail(int code, String msg);
    }

    /**
     * A request's listener that gives a failure to onFail with the server's code, or 0 when the server
     * was not reached, and the message to show. T is the answer's type, e.g. HttpData&lt;String&gt;.
     */
    abstract static class Answer<T> implements OnHttpListener<T> {
        private final FailCallback callback;

        Answer(FailCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFail(Exception e) {
            // Every failure reaches the callback as a code and a message; onSucceed is left to
            // each subclass.
            callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
        }
    }

    static void send(IRequestApi api, OnHttpListener<?> listener) {
        // Tied to the application's lifecycle, not a screen's, so the answer still arrives after
        // the screen that asked has closed.
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, listener);
    }

    /** Sends a request whose answer carries nothing the caller needs. */
    static void send(IRequestApi api, OperationCallback callback) {
        // OperationCallback has no data end, so HttpData<Object> accepts any answer and its data
        // is dropped.
        send(api, new Answer<HttpData<Object>>(callback::onFail) {
            @Override
            public void onSucceed(HttpData<Object> result) {
                callback.onSuccess();
            }
        });
    }
}
