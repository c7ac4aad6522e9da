package com.dalletor.imsdk.netty.request;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/** Sees each HTTP-over-TCP request before it is sent and may add to its headers. */
public interface TcpHttpInterceptor {
    /**
     * header is a per-request copy. Throwing makes the request fail without being sent.
     */
    void onRequest(String method, String path, String requestBody, Map<String, String> header)
            throws UnsupportedEncodingException;
}
