package com.dalletor.imsdk.http;

import com.hjq.http.config.IRequestServer;

/** The API server's base URL, as the saved boot information gives it. */
public class RequestServer implements IRequestServer {
    private final String baseUrl;

    public RequestServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getHost() {
        // Returned unchanged for every request; each api path such as /biz/dialogs/list is taken
        // relative to it.
        return baseUrl;
    }
}
