package unnamed;

import com.hjq.http.listener.OnHttpListener;

/** A listener that does nothing, for callbacks that handle everything themselves. */
public class EmptyHttpListener<T> implements OnHttpListener<T> {
    /**
     * Both callbacks are empty, so results and failures are dropped.
     */
    @Override
    public void onSucceed(T result) {
    }

    @Override
    public void onFail(Exception e) {
    }
}
