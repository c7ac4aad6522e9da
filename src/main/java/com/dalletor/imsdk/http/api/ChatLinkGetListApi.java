package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * Request for the links of one chat (a group, or the dialog with a friend); with a tagId only
 * that link is answered. The answer is a list of {@link ChatLinkDTO}.
 */
public class ChatLinkGetListApi implements IRequestApi, IRequestType {

    /**
     * The group's id, or the friend's uid for a single chat.
     */
    private String chatId;
    /** 1 single chat, 2 group chat. */
    private int chatType;
    /**
     * Left null, every link of the chat is asked for.
     */
    private String tagId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/chatLink/getList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ChatLinkGetListApi setChatId(String chatId) {
        this.chatId = chatId;
        return this;
    }

    public ChatLinkGetListApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public ChatLinkGetListApi setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    /** One link of a chat: its id, name, URL and icon. */
    public static class ChatLinkDTO implements Serializable {
        /**
         * Filled by Gson from the answer; there are no setters, and Serializable lets a link be
         * passed between screens.
         */
        private String tagId;
        private String tagName;
        private String tagUrl;
        private String tagIcon;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public String getTagIcon() {
            return tagIcon;
        }
    }
}
