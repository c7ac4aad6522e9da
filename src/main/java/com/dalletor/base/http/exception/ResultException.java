/*
 * Carries a business-level failure as an HttpException, keeping the server's HttpData payload so a
 * catch site can read the response together with the message.
 */
package com.dalletor.base.http.exception;

import androidx.annotation.NonNull;

import com.hjq.http.exception.HttpException;
import com.dalletor.base.http.HttpData;

/**
 *    desc   : 业务异常
 */
public final class ResultException extends HttpException {

    private final HttpData<?> mData;

    public ResultException(String detailMessage, HttpData<?> data) {
        super(detailMessage);
        mData = data;
    }

    public ResultException(String detailMessage, Throwable throwable, HttpData<?> data) {
        super(detailMessage, throwable);
        mData = data;
    }

    /**
     * Returns the payload handed to the constructor, as given.
     */
    @NonNull
    public HttpData<?> getHttpData() {
        return mData;
    }
}
