package com.dalletor.imsdk.db.greendao;

import com.dalletor.imsdk.netty.model.MsgBean;

/**
 * One conversation of the user {@code myId} with {@code peerUid} (a user or a group; dialogType
 * 0 single, 1 group): its last message, its time, the read mark and the unread count, and whether
 * it is pinned or muted. Row of table CONVERSATION_ENTITY.
 */
public class ConversationEntity {

    /**
     * Rows are per signed-in user, so the same peer seen by two users gives two rows.
     */
    private String myId;
    private String peerUid;
    /**
     * dialogType tells how to read peerUid: 0 means a user id, 1 a group id.
     */
    private int dialogType;
    private long dialogTime;
    private String lastMsgId;
    private MsgBean lastMessage;
    private int readTag;
    /**
     * Stored as given. The setter neither clamps nor checks against readTag.
     */
    private int unReadCount;
    private boolean top;
    private boolean mute;

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(String peerUid) {
        this.peerUid = peerUid;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public long getDialogTime() {
        return dialogTime;
    }

    public void setDialogTime(long dialogTime) {
        this.dialogTime = dialogTime;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public MsgBean getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MsgBean lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getReadTag() {
        return readTag;
    }

    public void setReadTag(int readTag) {
        this.readTag = readTag;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
