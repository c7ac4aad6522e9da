package unnamed;

import com.hjq.http.config.IRequestApi;

/** A request class: getApi() gives its path below the server's base URL. */
public interface ApiPathProvider extends IRequestApi {
}
