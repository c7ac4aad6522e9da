package com.dalletor.base.http;

/** The envelope of every API answer: {code, msg, data, traceId}; code 10000 is success. */
public class HttpData<T> {
    /**
     * Any other code fails isRequestSucceed, whatever data holds.
     */
    public static final int CODE_SUCCESS = 10000;

    private int code;
    private String msg;
    private T data;
    private String traceId;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isRequestSucceed() {
        return code == CODE_SUCCESS;
    }
}
