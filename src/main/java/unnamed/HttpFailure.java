package unnamed;

import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.exception.ResultException;

/**
 * What an SDK callback reports for a failed request: the server's code (0 when the server was not
 * reached) and the message to show.
 */
final class HttpFailure {
    private HttpFailure() {
    }

    static int code(Exception e) {
        // Only a ResultException carries the server's answer; any other failure, e.g. no network,
        // gives 0.
        return e instanceof ResultException ? ((ResultException) e).getHttpData().getCode() : 0;
    }

    static String message(Exception e) {
        return HttpExceptionHandler.resolveException(e, false);
    }
}
