package com.dradario.network.netty;

/** One HTTP answer as HttpResponseHandler collects it: status, reason and UTF-8 body. */
public class CustomHttpResponse {
    public final int statusCode;
    public final String statusMessage;
    public final String body;

    /**
     * All fields are public and final; the answer does not change after it is built.
     */
    public CustomHttpResponse(int statusCode, String statusMessage, String body) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.body = body;
    }
}
