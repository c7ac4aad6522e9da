package unnamed;

import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * A request's callback: the subclass takes the result, the wrapped listener the start, the end and,
 * unless the subclass overrides onFail, the failure.
 */
public abstract class HttpCallback<T> implements OnHttpListener<T> {
    private final OnHttpListener<?> listener;

    public HttpCallback(OnHttpListener<?> listener) {
        // listener must not be null, since every start, end and failure goes to it.
        this.listener = listener;
    }

    @Override
    public void onStart(Call call) {
        listener.onStart(call);
    }

    /**
     * A subclass overrides this to handle the failure itself; otherwise the wrapped listener gets
     * it.
     */
    @Override
    public void onFail(Exception e) {
        listener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        listener.onEnd(call);
    }
}
