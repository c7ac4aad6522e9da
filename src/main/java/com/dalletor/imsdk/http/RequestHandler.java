/*
 * Turns each HTTP response into the object of the type the caller asks for, and maps failures to
 * exceptions. requestSucceed throws when the status is not a success, when the JSON cannot be
 * read, or when an HttpData reports a failed request. requestFail receives the exception, passes
 * an HttpException through unchanged, and wraps anything else for the fail callback.
 */
package com.dalletor.imsdk.http;

import android.app.Application;

import com.dalletor.base.R;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.exception.ResultException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses an answer into the type the callback asks for. An HTTP error, an unreadable body and a
 * business failure (code other than 10000, as ResultException) all reach the fail path.
 */
public class RequestHandler implements IRequestHandler {
    private final Application application;
    private final Gson gson = new Gson();

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpException(application.getString(R.string.http_response_error, response.code()));
        }
        // A missing body reads as the empty string, so a String type gets "" and Gson turns an
        // empty body into a null result rather than an error.
        String body = response.body() == null ? "" : response.body().string();
        if (type == String.class) {
            return body;
        }
        Object result;
        try {
            result = gson.fromJson(body, type);
        } catch (JsonParseException e) {
            throw new HttpException(application.getString(R.string.http_data_explain_error), e);
        }
        // Only HttpData answers are checked for business success; any other parsed type is
        // returned as it is.
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            throw new ResultException(((HttpData<?>) result).getMessage(), (HttpData<?>) result);
        }
        return result;
    }

    @Override
    public Exception requestFail(IRequestApi api, Exception e) {
        if (e instanceof HttpException) {
            return e;
        }
        // An IOException, such as a timeout or a dropped connection, gets the generic
        // network-error text instead of its own message.
        if (e instanceof IOException) {
            return new HttpException(application.getString(R.string.http_network_error), e);
        }
        return new HttpException(e.getMessage(), e);
    }
}
