/*
 * Decodes response bodies with ApiCrypto.decodeResponse, keyed by the request path, for both
 * OkHttp responses and TCP response messages. The TCP path decodes only non-empty 2xx bodies,
 * normalizes the path first, and rebuilds the message with its other fields copied. The OkHttp
 * path decodes every body whatever the status and swaps in the decoded text. tenantCode is lazily
 * filled from the stored boot info and cleared by resetTenantCode.
 */
package com.dalletor.base.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.doo.lat.LatM;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.imsdk.netty.request.TcpHttpResponseInterceptor;
import com.dalletor.imsdk.proto.message.ResponseMessage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiCrypto;
import unnamed.AppPreferences;
import unnamed.LogUtil;
import unnamed.PathUtils;

public class ResponseInterceptor implements Interceptor, TcpHttpResponseInterceptor {

    private final static String TAG = "ResponseInterceptor";

    /**
     * Empty until first needed; re-read from BootInfo whenever it is empty, so clearing it forces
     * a fresh lookup.
     */
    private String tenantCode = "";

    private String modifyResponseBody(Request request, String responseBody) {
        if (TextUtils.isEmpty(tenantCode)) {
            BootInfo bootInfoData = AppPreferences.getInstance().getBootInfo();
            if (bootInfoData != null && bootInfoData.getConfigInfo() != null) {
                tenantCode = bootInfoData.getConfigInfo().getTenantCode();
            }
        }
        try {
            JSONObject object = new JSONObject(responseBody);
            Object data = object.opt("data");
            String dataBody = object.optString("data", "");
            if (!TextUtils.isEmpty(dataBody) && data instanceof String) {
                String bodyNew;
                if (request.url().uri().getPath().contains("system/v2/getSystemConfig")) {
                    bodyNew = LatM.getInstance().dis(Utils.getApp(), dataBody);
                } else {
                    bodyNew = LatM.getInstance().dos(Utils.getApp(), tenantCode, dataBody);
                }
                if (!TextUtils.isEmpty(bodyNew)) {
                    if (bodyNew.startsWith("{")) {
                        object.put("data", new JSONObject(bodyNew));
                    } else if (bodyNew.startsWith("[")) {
                        object.put("data", new JSONArray(bodyNew));
                    } else {
                        object.put("data", bodyNew);
                    }
                    responseBody = object.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.log("ResponseInterceptor Exception:" + e.getMessage());
        }
        return responseBody;
    }

    @Override
    public ResponseMessage intercept(TcpHttpResponseInterceptor.TcpChain chain) {
        // A non-2xx body is forwarded as it came, not decoded.
        if (chain.responseMessage().getStatus() < 200 || chain.responseMessage().getStatus() > 299) {
            return chain.proceed(chain.responseMessage());
        }
        // An empty body is forwarded without calling the decoder.
        if (TextUtils.isEmpty(chain.responseMessage().getBody())) {
            return chain.proceed(chain.responseMessage());
        }
        String responseBody = chain.responseMessage().getBody();
        String path = chain.requestMessage().getPath();
        // The path is normalized the same way SignInterceptor.onRequest normalizes it before
        // signing, whereas the OkHttp path uses the raw URI path.
        String bodyNew = ApiCrypto.getInstance().decodeResponse(PathUtils.normalizePath(path), responseBody);
        // The request id, status and extension are copied so downstream handlers can still match
        // the reply to its request; only the body changes.
        return chain.proceed(chain.responseMessage().newBuilderForType()
                .setRequestId(chain.responseMessage().getRequestId())
                .setStatus(chain.responseMessage().getStatus())
                .setBody(bodyNew)
                .setExtension(chain.responseMessage().getExtension())
                .build());
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response mainResponse = chain.proceed(request);
        // Reading the body consumes it, so a new body must be built from the decoded text; this
        // happens for any status code.
        String responseBody = mainResponse.body().string();
        String bodyNew = ApiCrypto.getInstance().decodeResponse(request.url().uri().getPath(), responseBody);
        // The original content type is kept on the replacement body.
        return mainResponse.newBuilder().body(ResponseBody.create(mainResponse.body().contentType(), bodyNew)).build();
    }

    /**
     * Clears the cached tenant code so the next decode re-reads it from the current boot info.
     */
    public void resetTenantCode() {
        tenantCode = "";
    }
}
