package com.dalletor.imsdk.http.easyhttp;

import com.hjq.http.EasyConfig;

import okhttp3.OkHttpClient;

/** The SDK's name for the HTTP settings; getInstance() gives the installed ones. */
public final class IMEasyConfig extends EasyConfig {
    /**
     * Private, so instances come only from with(client).
     */
    private IMEasyConfig(OkHttpClient client) {
        super(client);
    }

    public static IMEasyConfig with(OkHttpClient client) {
        return new IMEasyConfig(client);
    }
}
