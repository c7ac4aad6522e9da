package com.dalletor.imsdk.db.greendao;

/**
 * A message that was being sent when the app stopped: the chat and the message's fp. At the next
 * start these are marked failed. Row of table MESSAGE_TEMP_ENTITY.
 */
public class MessageTempEntity {

    /**
     * chatId and fp together are this table's key, so a second entry for the same pair replaces
     * the first.
     */
    private String chatId;
    private String fp;

    public MessageTempEntity(String chatId, String fp) {
        this.chatId = chatId;
        this.fp = fp;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }
}
