package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/** Request for the user's conversations, answered as a list of {@link DialogDTO}. */
public class DialogListApi implements IRequestApi, IRequestType {

    /**
     * Carries no fields, so the request names only the path.
     */
    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/list";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * One conversation as the server keeps it: the peer (friend uid or group id), chatType 1 single
     * or 2 group, pinned (top), muted (disturb), hidden, the read tag, the unread count and the last
     * message.
     */
    public static class DialogDTO implements Serializable {
        private String peerUid;
        private int chatType;
        private boolean top;
        private boolean disturb;
        private boolean hidden;
        private int readTag;
        private int unReadCount;
        private String lastMsgId;
        private long dialogTime;
        private MessageHistoryApi.MessageDTO lastMessage;

        public String getPeerUid() {
            return peerUid;
        }

        public int getChatType() {
            return chatType;
        }

        public boolean isTop() {
            return top;
        }

        public boolean isDisturb() {
            return disturb;
        }

        public boolean isHidden() {
            return hidden;
        }

        public int getReadTag() {
            return readTag;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public String getLastMsgId() {
            return lastMsgId;
        }

        public long getDialogTime() {
            return dialogTime;
        }

        public MessageHistoryApi.MessageDTO getLastMessage() {
            return lastMessage;
        }

        /** The conversation as the SDK stores it (dialogType 0 single, 1 group). */
        public ConversationEntity toConversation() {
            ConversationEntity conversation = new ConversationEntity();
            conversation.setPeerUid(peerUid);
            // chatType 2 becomes dialogType 1; every other value, including an unexpected 0,
            // becomes 0.
            conversation.setDialogType(chatType == 2 ? 1 : 0);
            conversation.setTop(top);
            // The server's disturb flag is the SDK's mute. hidden has no counterpart here and is
            // not carried over.
            conversation.setMute(disturb);
            conversation.setReadTag(readTag);
            conversation.setUnReadCount(unReadCount);
            conversation.setLastMsgId(lastMsgId);
            conversation.setDialogTime(dialogTime);
            // A conversation without a last message keeps a null last message rather than an empty
            // one.
            conversation.setLastMessage(lastMessage == null ? null : lastMessage.toMsgBean());
            return conversation;
        }
    }
}
