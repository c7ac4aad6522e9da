package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Request that checks, before a forward, which of some messages of one kind of chat can no longer
 * be forwarded; the answer is the list of their server ids.
 */
public class MessageForwardPreCheckApi implements IRequestApi, IRequestType {

    /** 1 single chat, 2 group chat. */
    private int chatType;
    /**
     * Every Body must come from a chat of this one chatType, so messages from single and group
     * chats need separate requests.
     */
    private List<Body> list;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/forwardPreCheck";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public MessageForwardPreCheckApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public MessageForwardPreCheckApi setList(List<Body> list) {
        this.list = list;
        return this;
    }

    /** One message to forward: its chat and its server id. */
    public static class Body {
        /**
         * There are no getters because only serialization reads these fields, and their names are
         * the keys sent.
         */
        private String chatId;
        private String smsgId;

        public Body(String chatId, String smsgId) {
            this.chatId = chatId;
            this.smsgId = smsgId;
        }
    }
}
