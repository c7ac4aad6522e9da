package com.dalletor.im;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.dalletor.base.http.interceptor.HeaderInterceptor;
import com.dalletor.base.http.interceptor.RequestFailInterceptor;
import com.dalletor.base.http.interceptor.ResponseInterceptor;
import com.dalletor.base.http.interceptor.SignInterceptor;
import com.dalletor.imsdk.http.RequestHandler;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.dalletor.imsdk.netty.request.TcpHttpClient;
import com.dalletor.live.LiveAbilityListenerImpl;

import okhttp3.OkHttpClient;

import unnamed.AppPreferences;
import unnamed.ImChatSdk;
import unnamed.LiveAbility;
import unnamed.SdkConfig;

/** Sets up what the screens expect before any of them starts. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // utilcode's helpers, SPUtils (behind SPUtil) among them, reach the app through Utils
        Utils.init(this);
        // the one HTTP client, with the API interceptors registered (a failure is logged with the answer
        // opened); their TCP halves serve HTTP over the IM connection
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        SignInterceptor signInterceptor = new SignInterceptor();
        RequestFailInterceptor requestFailInterceptor = new RequestFailInterceptor();
        ResponseInterceptor responseInterceptor = new ResponseInterceptor();
        // As application interceptors they see the request in this order and the response in
        // reverse.
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(headerInterceptor)
                .addInterceptor(signInterceptor).addInterceptor(requestFailInterceptor)
                .addInterceptor(responseInterceptor).build();
        // The same interceptor instances also serve requests sent over the IM connection.
        TcpHttpClient.addInterceptor(headerInterceptor);
        TcpHttpClient.addInterceptor(signInterceptor);
        TcpHttpClient.addResponseInterceptor(responseInterceptor);
        TcpHttpClient.addResponseInterceptor(requestFailInterceptor);
        // the API's base URL as the saved boot information left it
        String baseUrl = AppPreferences.getInstance().getBaseUrl();
        // A failed request is retried up to 3 times.
        IMEasyConfig.with(httpClient).setServer(new RequestServer(baseUrl))
                .setHandler(new RequestHandler(this)).setRetryCount(3).into();
        // the IM SDK gets the app, the client and the base URL; its init() runs once a login is known
        SdkConfig sdkConfig = ImChatSdk.configure(this);
        sdkConfig.setOkHttpClient(httpClient);
        sdkConfig.setBaseUrl(baseUrl);
        // the live module takes the live jobs
        LiveAbility.setListener(new LiveAbilityListenerImpl());
    }
}
