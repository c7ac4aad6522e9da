package com.dalletor.base.http;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.R;
import com.hjq.http.exception.HttpException;

/** Turns a failed request into the message the user sees. */
public final class HttpExceptionHandler {
    private HttpExceptionHandler() {
    }

    public static String resolveException(Exception e) {
        // This overload always shows the toast.
        return resolveException(e, true);
    }

    /** Returns the message, and shows it as a toast when showToast is set. */
    public static String resolveException(Exception e, boolean showToast) {
        // Only an HttpException with a nonempty message is shown as is. Any other exception, or an
        // empty message, gives the generic unknown-error text.
        String message = e instanceof HttpException && e.getMessage() != null && !e.getMessage().isEmpty()
                ? e.getMessage() : StringUtils.getString(R.string.http_unknown_error);
        if (showToast) {
            ToastUtils.showShort(message);
        }
        return message;
    }
}
