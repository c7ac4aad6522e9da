package com.dalletor.imsdk.netty.request;

import com.dalletor.imsdk.proto.message.RequestMessage;
import com.dalletor.imsdk.proto.message.ResponseMessage;

/** Sees each answer to an HTTP-over-TCP request, in turn, and may replace it. */
public interface TcpHttpResponseInterceptor {
    /**
     * Return chain.proceed to pass the answer on. Returning without calling it skips every later
     * interceptor.
     */
    ResponseMessage intercept(TcpChain chain);

    /** The answer so far, the request it answers, and the hand-on to the next interceptor. */
    interface TcpChain {
        ResponseMessage responseMessage();

        RequestMessage requestMessage();

        ResponseMessage proceed(ResponseMessage responseMessage);
    }
}
