/*
 * Stand-in for EasyHttp (not served by a registry): only the members this app calls.
 */
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Turns a response into the listener's result type, and an error into the exception it gets. */
public interface IRequestHandler {
    Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception;

    Exception requestFail(IRequestApi api, Exception e);
}
