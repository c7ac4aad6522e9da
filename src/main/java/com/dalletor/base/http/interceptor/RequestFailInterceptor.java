/*
 * Logs and reports failed requests on both transports without changing the outcome. For OkHttp, it
 * times each call, logs calls slower than the threshold with their ZTID and the response traceId,
 * and reports non-2xx responses through handleResponse. For exceptions, it reports through
 * handleRequestFail and rethrows. For TCP responses, it passes several cases through silently: a
 * null message, statuses 408, 444 and 499, and 2xx bodies that are empty, unparsable or carry the
 * success code. Every other response is logged via BusinessLogger and reported via TraceReporter.
 * Both paths always hand the response on.
 */
package com.dalletor.base.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.netty.core.util.Logger;
import com.dalletor.imsdk.netty.request.TcpHttpResponseInterceptor;
import com.dalletor.imsdk.proto.message.ResponseMessage;
import com.hjq.http.body.JsonBody;

import java.io.IOException;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.BusinessLogger;
import unnamed.TraceReporter;

public class RequestFailInterceptor implements Interceptor, TcpHttpResponseInterceptor {

    /**
     * Slow-call threshold in milliseconds: 2000.
     */
    private final int MAX_TIME_OUT_DURATION = 2 * 1000;

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            long startTime = System.currentTimeMillis();
            // The measured duration covers everything downstream of this interceptor, including
            // the network round trip.
            Response response = chain.proceed(request);
            long durationTime = System.currentTimeMillis() - startTime;
            // The original response is passed as the fallback result, so a fast call returns
            // exactly what the chain produced.
            Response repResponse = getResponse(request, response, durationTime, response);
            // isSuccessful means a 2xx code; a 404, for example, is reported here but still
            // returned to the caller.
            if (!repResponse.isSuccessful()) {
                handleResponse(request, repResponse);
            }
            return repResponse;
        } catch (Exception e) {
            handleRequestFail(request, e);
            throw e;
        }
    }

    private Response getResponse(Request request, Response response, long durationTime, Response newResponse) throws IOException {
        // Strictly greater: 2500 ms is logged, but exactly 2000 ms is not.
        if (durationTime > MAX_TIME_OUT_DURATION) {
            HttpUrl url = request.url();
            String currentTraceId = getHeaderTraceId(request);
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return newResponse;
            }
            // string() consumes the body, which is why a new body is built from the same text
            // below; otherwise downstream readers would get an exhausted stream.
            String string = responseBody.string();
            String traceId = "";
            try {
                JSONObject jsonObject = new JSONObject(string);
                // A body that is not a JSON object leaves traceId as "" and only logs the raw
                // text.
                traceId = jsonObject.optString("traceId", "");
            } catch (Exception e) {
                Logger.e("Failed to parse response body for traceId," + "当前responseBody:" + string);
            }
            Logger.e("接口响应时间:::" + durationTime + " =====  url::" + url + "  ZTID::" + currentTraceId + " traceId::" + traceId);
            newResponse = response.newBuilder().body(ResponseBody.create(responseBody.contentType(), string)).build();
        }
        return newResponse;
    }

    private void handleRequestFail(Request request, Exception e) {
        HttpUrl url = request.url();
        String method = request.method();
        String param = getRequestParam(request.body());
        String traceId = getHeaderTraceId(request);
        String failReason = e != null ? "exception: " + e.getMessage() : "";
        BusinessLogger.getInstance().logRequestFailure("『IM-BUSINESS』", url.toString(), method, param, traceId, failReason);
        // Exceptions are reported with a null reason plus the exception, the reverse of
        // handleResponse.
        TraceReporter.getInstance().reportRequest(url.toString(), method, param, traceId, null, e);
    }

    private void handleResponse(Request request, Response response) {
        HttpUrl url = request.url();
        String method = request.method();
        String param = getRequestParam(request.body());
        String traceId = getHeaderTraceId(request);
        String failReason = response.toString();
        BusinessLogger.getInstance().logResponseFailure("『IM-BUSINESS』", url.toString(), method, param, traceId, failReason);
        TraceReporter.getInstance().reportRequest(url.toString(), method, param, traceId, failReason, null);
    }

    /**
     * Returns "" when the request carries no ZTID header; otherwise it returns the value of the
     * first name that matches ignoring case.
     */
    private String getHeaderTraceId(Request request) {
        String traceId = "";
        Headers headers = request.headers();
        Set<String> names = headers.names();
        for (String name : names) {
            if ("ZTID".equalsIgnoreCase(name)) {
                traceId = headers.get(name);
                break;
            }
        }
        return traceId;
    }

    /**
     * Renders a body for logs as follows. A form becomes "[a:1],[b:2]". Each multipart part
     * becomes "{Part #0,Content-Type: ...,Body: ...}", with the part body rendered recursively. A
     * JsonBody gives its raw JSON, another body its toString, and null gives "".
     */
    private String getRequestParam(RequestBody body) {
        StringBuilder builder= new StringBuilder();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                builder.append("[");
                builder.append(formBody.name(i));
                builder.append(":");
                builder.append(formBody.value(i));
                builder.append("]");
                if (i < formBody.size() -1 ) {
                    builder.append(",");
                }
            }
        } else if (body instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) body;
            for (int i = 0; i < multipartBody.size(); i++) {
                RequestBody partBody = multipartBody.part(i).body();
                builder.append("{");
                builder.append("Part #")
                        .append(i).append(",")
                        .append("Content-Type: ").append(partBody.contentType()).append(",")
                        .append("Body: ").append(getRequestParam(partBody));
                builder.append("}");
                if (i < multipartBody.size() - 1) {
                    builder.append(",");
                }
            }
        } else if (body instanceof JsonBody) {
            String json = ((JsonBody) body).getJson();
            builder.append(json);
        } else if (body != null){
            builder.append(body);
        }
        return builder.toString();
    }

    @Override
    public ResponseMessage intercept(TcpHttpResponseInterceptor.TcpChain chain) {
        // A null message is forwarded as is, with nothing logged.
        if (chain.responseMessage() == null) {
            return chain.proceed(chain.responseMessage());
        }
        ResponseMessage responseMessage = chain.responseMessage();
        // These three statuses are passed on unreported; any other non-2xx status falls through to
        // reporting.
        if (responseMessage.getStatus() == 408 || responseMessage.getStatus() == 444 || responseMessage.getStatus() == 499) {
            return chain.proceed(responseMessage);
        }
        // Within 2xx, only a parsed body whose code differs from HttpData.CODE_SUCCESS is
        // reported; for example, {"code":500} is reported.
        if (responseMessage.getStatus() >= 200 && responseMessage.getStatus() <= 299) {
            if (TextUtils.isEmpty(responseMessage.getBody())) {
                return chain.proceed(responseMessage);
            }
            int code;
            try {
                JsonObject bean = GsonUtils.fromJson(responseMessage.getBody(), JsonObject.class);
                // A missing "code" field or non-JSON text throws here, and the message is then
                // passed on unreported.
                code = bean.get("code").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
                return chain.proceed(responseMessage);
            }
            if (code == HttpData.CODE_SUCCESS) {
                return chain.proceed(responseMessage);
            }
        }
        String url = chain.requestMessage().getPath();
        String method = chain.requestMessage().getMethod();
        String param = chain.requestMessage().getBody();
        // The TCP report also includes the full request header map, which the OkHttp reports do
        // not.
        String headerParams = chain.requestMessage().getHeadersMap().toString();
        String traceId = chain.requestMessage().getHeadersMap().get("ZTID");
        String failReason = responseMessage.toString();
        BusinessLogger.getInstance().logResponseFailure("『IM-BUSINESS』", url, method, param, traceId, failReason);
        TraceReporter.getInstance().reportFailure(url, method, param, headerParams, traceId, failReason, null);
        // Reporting never alters or blocks the message.
        return chain.proceed(responseMessage);
    }
}
