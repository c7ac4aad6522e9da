package com.dradario.network.exception;

import com.dradario.network.entity.ConnectErrorEntity;

/** No way to the server was found; carries every step's failures and the error code. */
public class ConnectException extends RuntimeException {
    private final ConnectErrorEntity connectError;

    /**
     * message is the exception's text; connectError keeps the detail for callers that catch it.
     */
    public ConnectException(String message, ConnectErrorEntity connectError) {
        super(message);
        this.connectError = connectError;
    }

    public ConnectErrorEntity getConnectError() {
        return connectError;
    }
}
