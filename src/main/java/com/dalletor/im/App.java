package com.dalletor.im;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalletor.base.http.interceptor.RequestFailInterceptor;
import com.dalletor.base.http.interceptor.SignInterceptor;
import com.dalletor.imsdk.http.RequestHandler;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.dalletor.imsdk.netty.request.TcpHttpClient;

import okhttp3.OkHttpClient;

import unnamed.ImChatSdk;
import unnamed.SdkConfig;

/** Sets up what the screens expect before any of them starts. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // utilcode's helpers, SPUtils (behind SPUtil) among them, reach the app through Utils
        Utils.init(this);
        // the one HTTP client, with the API interceptors registered; their TCP halves serve HTTP over the IM connection
        SignInterceptor signInterceptor = new SignInterceptor();
        RequestFailInterceptor requestFailInterceptor = new RequestFailInterceptor();
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(signInterceptor)
                .addInterceptor(requestFailInterceptor).build();
        TcpHttpClient.addInterceptor(signInterceptor);
        TcpHttpClient.addResponseInterceptor(requestFailInterceptor);
        // the API's base URL as the saved boot information left it
        String baseUrl = SPUtils.getInstance().getString("baseUrl");
        IMEasyConfig.with(httpClient).setServer(new RequestServer(baseUrl))
                .setHandler(new RequestHandler(this)).setRetryCount(3).into();
        // the IM SDK gets the app, the client and the base URL; its init() runs once a login is known
        SdkConfig sdkConfig = ImChatSdk.configure(this);
        sdkConfig.setOkHttpClient(httpClient);
        sdkConfig.setBaseUrl(baseUrl);
    }
}
