package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.dalletor.imsdk.netty.model.MsgBean;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

import unnamed.MessageDispatcher;

/**
 * Request for one page of a chat's messages next to a send time, answered as a list of {@link
 * MessageDTO}, oldest first.
 */
public class MessageHistoryApi implements IRequestApi, IRequestType {

    private String chatId;
    /**
     * This is the anchor time. To fetch the next page, pass the sendTime of the edge message. If
     * older is never set it is false, so by default the request fetches the page after sendTime.
     */
    private long sendTime;
    /** true for the page before sendTime, false for the one after it */
    private boolean older;
    private int pageSize;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/history";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public MessageHistoryApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public MessageHistoryApi setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public MessageHistoryApi setOlder(boolean older) {
        this.older = older;
        return this;
    }

    public MessageHistoryApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * A chat message as the server keeps it: smsgId the server's id, msgId the sender's (the fp),
     * ctype 1 single or 2 group chat, mtype the message type, body the content as text.
     */
    public static class MessageDTO implements Serializable {
        /**
         * The fields are filled by name from the JSON answer. Because the class is Serializable,
         * every field must stay a serializable type; all are now strings or primitives.
         */
        private String smsgId;
        private String msgId;
        private String fromUid;
        private String toUid;
        private int ctype;
        private int mtype;
        private String body;
        private long sendTime;
        private String nick;
        private String icon;

        public String getSmsgId() {
            return smsgId;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getFromUid() {
            return fromUid;
        }

        public String getToUid() {
            return toUid;
        }

        public int getCtype() {
            return ctype;
        }

        public int getMtype() {
            return mtype;
        }

        public String getBody() {
            return body;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getNick() {
            return nick;
        }

        public String getIcon() {
            return icon;
        }

        /** The message as the SDK keeps it. */
        public MsgBean toMsgBean() {
            // The group flag is true only when ctype is 2, so any other ctype, 0 included, is
            // treated as a single chat.
            MsgBean msg = MessageDispatcher.received(msgId, smsgId, ctype == 2, mtype, fromUid, toUid, sendTime);
            msg.setContent(body);
            // The server sends one name, so it fills both the nickname and the real name.
            msg.setFromNickName(nick);
            msg.setFromRealName(nick);
            msg.setFromAvatar(icon);
            return msg;
        }
    }
}
