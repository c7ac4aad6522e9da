/*
 * Stand-in for EasyHttp (not served by a registry): only the members this app calls.
 */
package com.hjq.http.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A request body holding one JSON text. */
public class JsonBody extends RequestBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.writeUtf8(json);
    }

    @Override
    public String toString() {
        return json;
    }
}
