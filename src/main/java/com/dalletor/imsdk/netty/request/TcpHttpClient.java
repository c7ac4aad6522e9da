/*
 * Pairs each outgoing request with its answer by a random request id. request stores a Call in the
 * shared calls map and schedules a timeout. Whichever of handleHttpResponse,
 * handleHttpRequestSendFailed or the timeout removes the Call first decides the outcome; the later
 * ones find nothing. Callbacks and timeouts all run on one single-thread executor, so callbacks
 * never run concurrently. After stopAllConnections, request cannot schedule its timeout until
 * reinitializeExecutorService has replaced the executor.
 */
package com.dalletor.imsdk.netty.request;

import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.RequestMessage;
import com.dalletor.imsdk.proto.message.ResponseMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * HTTP over the IM connection: a request goes out as a RequestMessage with the global headers and those
 * the request interceptors add; its ResponseMessage passes the response interceptors and reaches the
 * callback on this client's thread. A request unanswered within TIMEOUT_MS fails.
 */
public final class TcpHttpClient {
    /**
     * Counted from when request schedules the timeout, just before the message is sent.
     */
    private static final long TIMEOUT_MS = 15_000;

    /** The outcome of one request. */
    public interface Callback {
        void onResponse(ResponseMessage response);

        void onFailure(Throwable e);
    }

    private static final class Call {
        final RequestMessage request;
        final Callback callback;
        /**
         * Kept so that an answer or a send failure can cancel the pending timeout task.
         */
        ScheduledFuture<?> timeout;

        Call(RequestMessage request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    /**
     * Shared by all requests; each request copies it, so per-request headers never leak back here.
     */
    private static final Map<String, String> globalHeader = new ConcurrentHashMap<>();
    private static final List<TcpHttpInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private static final List<TcpHttpResponseInterceptor> responseInterceptors = new CopyOnWriteArrayList<>();
    private static final Map<String, Call> calls = new ConcurrentHashMap<>();
    /**
     * Not final because reinitializeExecutorService replaces it after a shutdown.
     */
    private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private TcpHttpClient() {
    }

    public static void addInterceptor(TcpHttpInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void addResponseInterceptor(TcpHttpResponseInterceptor interceptor) {
        responseInterceptors.add(interceptor);
    }

    public static void addGlobalHeader(String name, String value) {
        globalHeader.put(name, value);
    }

    public static void removeGlobalHeader(String name) {
        globalHeader.remove(name);
    }

    public static Map<String, String> getGlobalHeader() {
        // Returns the live map, not a copy, so changes made through it apply to later requests.
        return globalHeader;
    }

    /** Sends one request (method, path, JSON body) over the IM connection. */
    public static void request(String method, String path, String body, Callback callback) {
        // A copy, so interceptors change only this request's headers.
        Map<String, String> header = new HashMap<>(globalHeader);
        try {
            // Interceptors run in the order they were added, and each sees the headers left by the
            // ones before it.
            for (TcpHttpInterceptor interceptor : interceptors) {
                interceptor.onRequest(method, path, body, header);
            }
        } catch (UnsupportedEncodingException e) {
            // The failure is reported on the caller's thread, before anything is registered or
            // sent.
            callback.onFailure(e);
            return;
        }
        // The id is a UUID with its dashes removed, 32 hex characters. A null body is sent as an
        // empty string.
        RequestMessage request = RequestMessage.newBuilder().setRequestId(UUID.randomUUID().toString().replace("-", ""))
                .setMethod(method).setPath(path).putAllHeaders(header).setBody(body == null ? "" : body).build();
        Call call = new Call(request, callback);
        // Registered before sending, so an answer that arrives quickly still finds its Call.
        calls.put(request.getRequestId(), call);
        call.timeout = executor.schedule(() -> fail(request.getRequestId(), new IOException("TCP request timed out: " + path)),
                TIMEOUT_MS, TimeUnit.MILLISECONDS);
        ImClientBootstrap.getInstance().sendMessage(IMMessage.newBuilder().setDataType(IMMessage.DataType.RequestMessage)
                .setRequestMessage(request).build());
    }

    /** An answer from the server, handed on through the response interceptors to its request's callback. */
    public static void handleHttpResponse(ResponseMessage response) {
        // remove lets exactly one outcome claim the Call; an answer that arrives after a timeout
        // or clearAllRequests is dropped here.
        Call call = calls.remove(response.getRequestId());
        if (call == null) {
            return;
        }
        call.timeout.cancel(false);
        // The chain starts at the first response interceptor, and the final response goes to
        // onResponse. Both steps run on the executor thread.
        executor.execute(() -> call.callback.onResponse(new Chain(call.request, response, 0).proceed(response)));
    }

    public static void handleHttpRequestSendFailed(IMMessage message, Throwable throwable) {
        fail(message.getRequestMessage().getRequestId(), throwable);
    }

    /**
     * Shared by the timeout and by send failures; removing first keeps a second failure from
     * calling the callback again.
     */
    private static void fail(String requestId, Throwable throwable) {
        Call call = calls.remove(requestId);
        if (call != null) {
            call.timeout.cancel(false);
            executor.execute(() -> call.callback.onFailure(throwable));
        }
    }

    /** Drops the requests in flight without answering them. */
    public static void clearAllRequests() {
        // The callbacks of the dropped requests are never called, neither with an answer nor with
        // a failure.
        for (Call call : calls.values()) {
            call.timeout.cancel(false);
        }
        calls.clear();
    }

    /** Drops the requests in flight and stops this client's thread until reinitializeExecutorService. */
    public static synchronized void stopAllConnections() {
        clearAllRequests();
        // shutdownNow also discards callback tasks still queued on the executor.
        executor.shutdownNow();
    }

    public static synchronized void reinitializeExecutorService() {
        // Replaces the executor only when it has been shut down, so calling this while it is
        // running keeps the existing thread.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    private static final class Chain implements TcpHttpResponseInterceptor.TcpChain {
        private final RequestMessage request;
        private final ResponseMessage response;
        private final int index;

        Chain(RequestMessage request, ResponseMessage response, int index) {
            this.request = request;
            this.response = response;
            this.index = index;
        }

        @Override
        public ResponseMessage responseMessage() {
            return response;
        }

        @Override
        public RequestMessage requestMessage() {
            return request;
        }

        @Override
        public ResponseMessage proceed(ResponseMessage responseMessage) {
            // Past the last interceptor, the response is returned as it stands. For example, with
            // two interceptors, chain 0 calls interceptor 0 with chain 1, chain 1 calls
            // interceptor 1 with chain 2, and chain 2 returns. An interceptor that does not call
            // proceed ends the chain with its own result.
            if (index >= responseInterceptors.size()) {
                return responseMessage;
            }
            return responseInterceptors.get(index).intercept(new Chain(request, responseMessage, index + 1));
        }
    }
}
