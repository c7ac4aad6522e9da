package com.dalletor.imsdk.netty.core.listener;

import com.dalletor.imsdk.proto.message.IMChatMessageACK;
import com.dalletor.imsdk.proto.message.IMMessage;

/** Outcome of the messages the IM client sends. */
public interface MessageSendStatusCallback {
    /**
     * errorMessage is the message that failed, not an error reply; throwable holds the cause.
     */
    void sendFailed(IMMessage errorMessage, boolean isTcpMsg, Throwable throwable);

    /** The message was written and needs no receipt (a read receipt). */
    void sendSuccess(IMMessage successMessage);

    /** The server acknowledged the message. */
    void sendSuccess(IMMessage successMessage, IMChatMessageACK receiptMessage);
}
