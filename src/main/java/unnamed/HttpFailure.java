package unnamed;

import com.dalletor.base.http.exception.ResultException;

/** The code an SDK callback reports for a failed request: the server's, or -1 when none came. */
final class HttpFailure {
    private HttpFailure() {
    }

    static int code(Exception e) {
        return e instanceof ResultException ? ((ResultException) e).getHttpData().getCode() : -1;
    }
}
