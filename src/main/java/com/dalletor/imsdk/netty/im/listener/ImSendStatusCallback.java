/*
 * Handles send outcomes reported by the TCP client. On failure, request-type messages are handed
 * to TcpHttpClient and read-receipt messages only trigger read callbacks. Other chat messages are
 * saved as failed, marked status -1 in the database, and reported using the reloaded row. On an
 * acknowledged send, the server send time and server message id are stored, the status is set to
 * 2, and the reloaded message is passed to the success callback. The database row is always
 * located by the message's to field together with its msgId.
 */
package com.dalletor.imsdk.netty.im.listener;

import android.text.TextUtils;

import com.dalletor.imsdk.netty.core.client.NettyTcpClient;
import com.dalletor.imsdk.netty.core.listener.MessageSendStatusCallback;
import com.dalletor.imsdk.netty.core.util.Logger;
import com.dalletor.imsdk.netty.im.utils.CallbackUtils;
import com.dalletor.imsdk.netty.request.TcpHttpClient;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMChatMessageACK;
import com.dalletor.imsdk.proto.message.IMMessage;

import unnamed.MessageDbManager;
import unnamed.FailedMessageManager;

public class ImSendStatusCallback implements MessageSendStatusCallback {
    @Override
    public void sendFailed(IMMessage errorMessage,boolean isTcpMsg,Throwable throwable) {
        Logger.e(String.format("消息发送失败，发送的消息：%s,失败原因：%s", errorMessage.getDataTypeValue(), throwable));
        // Request messages are checked first, so they never reach the chat-message handling below.
        if (errorMessage.getDataType() == IMMessage.DataType.RequestMessage) {
            handleHttpRequestSendFailed(errorMessage,throwable);
            return;
        }
        // Read receipts are not stored; only the to field, used as the session id, and the msg id
        // are reported.
        if (errorMessage.getChatMessage() != null && errorMessage.getChatMessage().getMType() == IMChatMessage.MessageType.HaveReadMessage) {
            //已读消息发送失败，失败回调。
            CallbackUtils.failReadCallback(errorMessage.getChatMessage().getTo(), errorMessage.getChatMessage().getMsgId(), throwable);
            return;
        }
        // Any other message without a chat payload ends here with no record and no callback.
        if (errorMessage.getChatMessage() == null) {
            return;
        }
        // The failed message is kept together with a reason text, the throwable and the server in
        // use at the time of failure.
        FailedMessageManager.getInstance().saveFailedMessage(errorMessage.getChatMessage().getTo(), errorMessage,"消息发送失败, ImSendStatusCallback sendFailed",throwable,NettyTcpClient.getInstance().getCurrentServer());
        //聊天消息发送失败，更新本地状态并回调
        int updateMessageStatus = MessageDbManager.getInstance().updateMessageStatus(errorMessage.getChatMessage().getTo(), errorMessage.getChatMessage().getMsgId(), -1);
        Logger.e("消息发送失败,更新数据库是否成功：" + (updateMessageStatus > 0));
        // The message is re-read after the update, so the callback carries the new status rather
        // than the outgoing proto.
        CallbackUtils.failCallback(MessageDbManager.getInstance().getMessage(errorMessage.getChatMessage().getTo(), errorMessage.getChatMessage().getMsgId()), throwable);
    }

    @Override
    public void sendSuccess(IMMessage successMessage) {
        // This overload only reports read receipts; any other message type passes through with no
        // effect.
        IMChatMessage chatMessage = successMessage.getChatMessage();
        if (chatMessage != null && chatMessage.getMType() == IMChatMessage.MessageType.HaveReadMessage) {
            Logger.d(String.format("消息已读上报消息发送成功，消息内容：%s", successMessage.getChatMessage()));
            CallbackUtils.successReadCallback(chatMessage.getTo(), chatMessage.getMsgId());
        }
    }

    @Override
    public void sendSuccess(IMMessage successMessage, IMChatMessageACK receiptMessage) {
        IMChatMessage chatMessage = successMessage.getChatMessage();
        // Without a chat payload nothing is updated and no callback fires.
        if (chatMessage == null) return;
        Logger.d(String.format("消息发送成功，消息id：%s，回执内容：%s", chatMessage, receiptMessage));
        // Send time and server id are written only when the target is non-empty, but the status
        // update below runs either way.
        if (!TextUtils.isEmpty(chatMessage.getTo())) {
            MessageDbManager.getInstance().updateSendTime(chatMessage.getTo(), chatMessage.getMsgId(), receiptMessage.getSendTime());
            Logger.d(String.format("targetId:%s, msgId:%s ,smsgid:%s", chatMessage.getTo(), chatMessage.getMsgId(),receiptMessage.getSMsgId()));
            MessageDbManager.getInstance().updateSMsgId(chatMessage.getTo(), chatMessage.getMsgId(), receiptMessage.getSMsgId(), 3);
        }
        int updateMessageStatus = MessageDbManager.getInstance().updateMessageStatus(chatMessage.getTo(), chatMessage.getMsgId(), 2);
        Logger.d("消息发送成功,更新数据库是否成功：" + (updateMessageStatus > 0));
        // As with failures, the success callback gets the database row after all updates have been
        // applied.
        CallbackUtils.successCallback(MessageDbManager.getInstance().getMessage(chatMessage.getTo(), chatMessage.getMsgId()));
    }

    private void handleHttpRequestSendFailed(IMMessage errorMessage,Throwable throwable) {
        // A request-type message without a request payload is dropped without notifying
        // TcpHttpClient.
        if (errorMessage.getRequestMessage() == null) return;
        Logger.e("HTTP请求发送失败，消息ID: " + errorMessage.getRequestMessage().getRequestId() +
                ", 失败原因: " + throwable.getMessage());
        TcpHttpClient.handleHttpRequestSendFailed(errorMessage,throwable);
    }
}
