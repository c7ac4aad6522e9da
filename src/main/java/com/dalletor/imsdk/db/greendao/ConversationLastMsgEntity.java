/*
 * Plain holder of one last-message snapshot. Every field has a getter and a setter and nothing is
 * computed, so the values are whatever the code that copies a message into it puts there. uid and
 * chatId place the row; the remaining fields mirror the message.
 */
package com.dalletor.imsdk.db.greendao;

/**
 * The last message of a conversation as the conversation list received it, kept for the user
 * {@code uid} and chat {@code chatId} so that a chat with no local history opens with it. Row of
 * table CONVERSATION_LAST_MSG_ENTITY; its fields are those of {@code MsgBean}.
 */
public class ConversationLastMsgEntity {

    /**
     * The user whose store keeps this row; paired with chatId, it picks the conversation a
     * snapshot belongs to.
     */
    private String uid;
    private String chatId;
    /**
     * The accessors are getsMsgId and setsMsgId, which keep the field's lower-case s, so code that
     * reaches them by name must use that spelling.
     */
    private String sMsgId;
    private int displayType;
    private String fp;
    /**
     * Read through getIsMeSend rather than an is-prefixed getter, unlike upload, which is read
     * through isUpload.
     */
    private boolean isMeSend;
    private long localSendTime;
    private int sendStatus;
    private String roleName;
    private String roleNameEn;
    private String headWearUrl;
    private String content;
    private int messageType;
    /**
     * The underscore carries into the accessor names getMessage_mode and setMessage_mode.
     */
    private int message_mode;
    private int uploadFileStatus;
    private boolean upload;
    /**
     * filePath and localFilePath are separate fields, as are thumbPath and localFileThumbPath, so
     * one snapshot can carry both forms of path for the file and for its thumbnail.
     */
    private String filePath;
    private String localFilePath;
    private String fileName;
    private String thumbPath;
    private String localFileThumbPath;
    private String fileThumbName;
    private int isRead;
    private int msgStatus;
    private String fromNickName;
    private int fromDisableStatus;
    private String fromRealName;
    private String fromAvatar;
    private String fromUid;
    private long expireTime;
    private String quoteID;
    private String noticeID;
    private String fromRealUid;
    /**
     * sendReadCount and sendTotalCount are set independently; nothing here keeps the first at or
     * below the second.
     */
    private long sendReadCount;
    private long sendTotalCount;
    private int translateStatus;

    /**
     * No setter here checks its argument: nulls, negative numbers and empty strings are stored as
     * given, and unset fields stay null, 0 or false.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getsMsgId() {
        return sMsgId;
    }

    public void setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public boolean getIsMeSend() {
        return isMeSend;
    }

    public void setIsMeSend(boolean isMeSend) {
        this.isMeSend = isMeSend;
    }

    public long getLocalSendTime() {
        return localSendTime;
    }

    public void setLocalSendTime(long localSendTime) {
        this.localSendTime = localSendTime;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessage_mode() {
        return message_mode;
    }

    public void setMessage_mode(int message_mode) {
        this.message_mode = message_mode;
    }

    public int getUploadFileStatus() {
        return uploadFileStatus;
    }

    public void setUploadFileStatus(int uploadFileStatus) {
        this.uploadFileStatus = uploadFileStatus;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getLocalFileThumbPath() {
        return localFileThumbPath;
    }

    public void setLocalFileThumbPath(String localFileThumbPath) {
        this.localFileThumbPath = localFileThumbPath;
    }

    public String getFileThumbName() {
        return fileThumbName;
    }

    public void setFileThumbName(String fileThumbName) {
        this.fileThumbName = fileThumbName;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public int getFromDisableStatus() {
        return fromDisableStatus;
    }

    public void setFromDisableStatus(int fromDisableStatus) {
        this.fromDisableStatus = fromDisableStatus;
    }

    public String getFromRealName() {
        return fromRealName;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public String getFromRealUid() {
        return fromRealUid;
    }

    public void setFromRealUid(String fromRealUid) {
        this.fromRealUid = fromRealUid;
    }

    public long getSendReadCount() {
        return sendReadCount;
    }

    public void setSendReadCount(long sendReadCount) {
        this.sendReadCount = sendReadCount;
    }

    public long getSendTotalCount() {
        return sendTotalCount;
    }

    public void setSendTotalCount(long sendTotalCount) {
        this.sendTotalCount = sendTotalCount;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }
}
