package unnamed;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

/** Sends a request class as a POST; the result reaches the callback while the owner lives. */
public final class HttpRequester {
    private HttpRequester() {
    }

    public static <T> void request(LifecycleOwner owner, IRequestApi api, OnHttpListener<T> callback) {
        // Always a POST; the owner's lifecycle decides how long the callback stays attached.
        EasyHttp.post(owner).api(api).request(callback);
    }
}
