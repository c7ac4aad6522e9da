/*
 * Signs every request on both transports by adding a timestamp header and a signature that
 * ApiCrypto computes from the request path and that same timestamp. The TCP variant signs the
 * normalized path, matching the path ResponseInterceptor uses when decoding.
 */
package com.dalletor.base.http.interceptor;

import androidx.annotation.NonNull;

import com.dalletor.imsdk.netty.request.TcpHttpInterceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ApiCrypto;
import unnamed.Clock;
import unnamed.PathUtils;

/**
 *    desc   : 请求签名拦截器
 */
public class SignInterceptor implements Interceptor, TcpHttpInterceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long timestamp = Clock.now();
        Request.Builder requestBuilder = request.newBuilder();
        // addHeader appends, and the same timestamp value feeds both the header and the signature,
        // so they always agree.
        requestBuilder.addHeader("timestamp", timestamp + "");
        requestBuilder.addHeader("signature", ApiCrypto.getInstance().sign(request.url().uri().getPath(), timestamp));
        return chain.proceed(requestBuilder.build());
    }

    @Override
    public void onRequest(String method, String path, String requestBody, Map<String, String> header) {
        long timestamp = Clock.now();
        header.put("timestamp", timestamp + "");
        // Normalized here because TCP paths arrive as raw strings rather than parsed URIs.
        String signPath = PathUtils.normalizePath(path);
        header.put("signature", ApiCrypto.getInstance().sign(signPath, timestamp));
    }
}
