/*
 * Stamps device, app and session headers onto outgoing requests, once for OkHttp requests and once
 * for the header map of requests sent through TcpHttpClient. Both paths add a fresh ZTID per
 * request, which RequestFailInterceptor later reads as the trace id. Each path takes its token
 * from its own shared store: KeyValueStore for OkHttp and the TcpHttpClient global headers for
 * TCP. When that store is empty, it falls back to the saved LoginModel and writes the token back,
 * so later requests find it directly. serverId is cached per instance and only changes when
 * refreshId is called.
 */
package com.dalletor.base.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.dalletor.base.http.model.LoginModel;
import com.dalletor.imsdk.netty.request.TcpHttpClient;
import com.dalletor.imsdk.netty.request.TcpHttpInterceptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppPreferences;
import unnamed.DeviceInfo;
import unnamed.KeyValueStore;

public class HeaderInterceptor implements Interceptor, TcpHttpInterceptor {

    private final static String TAG = "HeaderInterceptor";

    /**
     * Read once when the interceptor is built, so after the enterprise id changes refreshId must
     * be called, or TCP requests keep sending the old conid.
     */
    private String serverId = AppPreferences.getInstance().getEnterpriseId();

    /**
     * Gives 32 lowercase hex characters with the dashes removed; a new value per call gives each
     * request its own ZTID trace id.
     */
    private String getUUID() {
        return UUID.randomUUID().toString().toLowerCase().replace("-", "");
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        //记录原有的header变化
        Headers.Builder headerBuilder = request.headers().newBuilder();
        String deviceId = DeviceInfo.getDeviceId(Utils.getApp().getApplicationContext());
        String manufacturer = DeviceUtils.getManufacturer();
        // A null manufacturer becomes "" because URLEncoder.encode rejects null.
        if (manufacturer == null) {
            manufacturer = "";
        }
        String deivceInfo;
        try {
            // URL-encoding keeps header values plain ASCII, which OkHttp requires; for example, a
            // space becomes "+". Any failure degrades to an empty deviceInfo rather than failing
            // the request.
            deivceInfo = URLEncoder.encode(manufacturer, "UTF-8");
        } catch (Exception e) {
            deivceInfo = "";
        }
        // Headers.Builder.add appends, so a name the request already carries is sent twice rather
        // than replaced. The version joins name and code with a space, for example "1.2.3 45".
        headerBuilder.add("deviceType", "ANDROID")
                .add("deviceUuid", deviceId==null?"":deviceId)
                .add("deviceInfo", deivceInfo)
                .add("orgName", "1595975575091130369")
                .add("version", AppUtils.getAppVersionName()+ " " + AppUtils.getAppVersionCode())
                .add("ZTID", getUUID());
        // The KeyValueStore token takes priority; only when it is empty is the LoginModel token
        // used and copied into the store.
        Map<String, String> extension = KeyValueStore.getInstance().getAll();
        String token = extension.get("token");
        if (TextUtils.isEmpty(token)) {
            LoginModel loginModel = AppPreferences.getInstance().getLoginModel();
            if (loginModel != null && !TextUtils.isEmpty(loginModel.getToken())) {
                token = loginModel.getToken();
                KeyValueStore.getInstance().remove("token");
                KeyValueStore.getInstance().put("token", token);
            }
        }
        // A token header already set on the request wins; the header is added only when the
        // request has none and a non-empty token was found, otherwise no token header is sent.
        if (TextUtils.isEmpty(headerBuilder.get("token"))) {
            if (!TextUtils.isEmpty(token)) {
                headerBuilder.add("token", token);
            }
        }
        Headers headers = headerBuilder.build();
        // 更新最新的headers
        request = request.newBuilder().headers(headers).build();
        return chain.proceed(request);
    }

    @Override
    public void onRequest(String method, String path, String requestBody, Map<String, String> header) throws UnsupportedEncodingException {
        String deviceId = DeviceInfo.getDeviceId(Utils.getApp().getApplicationContext());
        String manufacturer = DeviceUtils.getManufacturer();
        if (manufacturer == null) {
            manufacturer = "";
        }
        String deivceInfo = URLEncoder.encode(manufacturer, "UTF-8");
        header.put("Content-type", "application/json;charset=utf-8");
        header.put("deviceType", "ANDROID");
        header.put("deviceUuid", deviceId==null?"":deviceId);
        header.put("deviceInfo", deivceInfo);
        header.put("orgName", "1595975575091130369");
        header.put("version", AppUtils.getAppVersionName()+ " " + AppUtils.getAppVersionCode());
        header.put("ZTID", getUUID());
        // conid is sent only when three conditions hold: the path is not the system config
        // request, a serverId is known, and the app is not in direct-connect mode.
        if (!path.contains("system/v2/getSystemConfig")) {
            if (!TextUtils.isEmpty(serverId)) {
                if (!AppPreferences.getInstance().isDirectConnect()) {
                    header.put("conid", serverId);
                }
            }
        }
        // Only the listed register and login paths, matched by substring, get the X-API-Version
        // header.
        if (path.contains("auth/account/v2/register")
                || path.contains("auth/account/register")
                || path.contains("auth/account/login")
                || path.contains("auth/account/v2/login")
                || path.contains("auth/account/v3/login")
                || path.contains("auth/account/v4/login")
                || path.contains("auth/account/v5/login")) {
            header.put("X-API-Version", "2.4.0");
        }
        // Same token fallback as the OkHttp path, but it uses the TcpHttpClient global header map
        // as the shared store.
        Map<String, String> globalHeader = TcpHttpClient.getGlobalHeader();
        String token = globalHeader.get("token");
        if (TextUtils.isEmpty(token)) {
            LoginModel loginModel = AppPreferences.getInstance().getLoginModel();
            if (loginModel != null && !TextUtils.isEmpty(loginModel.getToken())) {
                token = loginModel.getToken();
                TcpHttpClient.removeGlobalHeader("token");
                TcpHttpClient.addGlobalHeader("token", token);
            }
        }
        if (TextUtils.isEmpty(header.get("token"))) {
            if (!TextUtils.isEmpty(token)) {
                header.put("token", token);
            }
        }
    }

    /**
     * Re-reads the enterprise id so subsequent TCP requests carry the current conid.
     */
    public void refreshId() {
        serverId = AppPreferences.getInstance().getEnterpriseId();
    }
}
