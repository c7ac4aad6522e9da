package com.dalletor.imsdk.netty.model;

import android.text.TextUtils;
import android.util.Base64;

import com.dalletor.imsdk.netty.model.call.BizCallEvent;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One chat message as the SDK stores and the screens show it. The message is keyed by its client
 * id {@code fp} within its conversation {@code targetId}; {@code sMsgId} is the server's id, set
 * once the server has acknowledged it.
 * <p>
 * messageType: 0 text, 1 image, 2 video, 3 location, 4 voice, 5 file, 6 card, 8 recall, 9 delete,
 * 10 text with @, 12 sticker, 14 red packet, 18 merged forward, 20 call, 21 game sticker,
 * 99 read report, 100 system notice (its kind in displayType).
 * sendStatus: -1 failed, 1 sending, 2 sent, 3 received from the server, 4 read.
 * message_mode: 0 single chat, 1 group chat.
 * <p>
 * {@code content} holds the type's content as JSON text; a game sticker's content is the
 * protobuf {@code GameStickersMessage}, held as Base64 text. {@link #getContentByte()} gives the
 * content's bytes as they travel in {@code IMChatMessage.content}, and {@link #setContent(byte[])}
 * takes them back.
 */
public class MsgBean {

    /**
     * One shared instance; Gson is thread-safe once built.
     */
    private static final Gson GSON = new Gson();

    private int displayType;
    private String fp;
    private String sMsgId;
    private String targetId;
    private String fromUid;
    private String fromRealUid;
    private String fromNickName;
    private String fromRealName;
    private String fromAvatar;
    private int fromDisableStatus;
    private int messageType;
    private int message_mode;
    private String content;
    private long localSendTime;
    private int sendStatus;
    private int msgStatus;
    /**
     * Public and read by Gson under the name isMeSend; setMeSend writes the same field.
     */
    public boolean isMeSend;
    private int isRead;
    private String quoteID;
    private String noticeID;
    private long expireTime;
    private String filePath;
    private String localFilePath;
    private String fileName;
    private String thumbPath;
    private String localFileThumbPath;
    private String fileThumbName;
    private int uploadFileStatus;
    private boolean upload;
    private int translateStatus;
    private String roleName;
    private String roleNameEn;
    private String headWearUrl;
    private long sendReadCount;
    private long sendTotalCount;
    private int currentChatUpTopStatus;
    private int groupMemberRole;
    private Long activityScore;
    private Long dailyScore;

    // Screen state, not stored.
    private transient int progress;
    /**
     * Transient: Gson neither writes nor reads these.
     */
    private transient boolean play;
    /**
     * Caches filled from content by their getters; setContent does not clear them.
     */
    private transient TextMsgContent textMsgContent;
    private transient GameStickersMsgContent mGameStickersMsgContent;

    public MsgBean(int displayType) {
        this.displayType = displayType;
    }

    /** A new client message id: a UUID without dashes, 32 lowercase hex characters. */
    public static String getFpMsgId() {
        // Example: the 36 characters of a UUID less its 4 dashes give 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A new outgoing message of the chat (chatType 1 = group) with the given type and content. As
     * in every message, fromUid is the chat; the sender (fromRealUid) is set when it is sent.
     */
    private static MsgBean obtain(String chatId, int chatType, int messageType, String content) {
        // New messages start with displayType 0.
        MsgBean msg = new MsgBean(0);
        msg.setFp(getFpMsgId());
        msg.setTargetId(chatId);
        msg.setFromUid(chatId);
        msg.setMessage_mode(chatType);
        msg.setMessageType(messageType);
        msg.setMeSend(true);
        // Starts as sending (1); own messages start as read.
        msg.setSendStatus(1);
        msg.setIsRead(1);
        msg.setLocalSendTime(System.currentTimeMillis());
        msg.setContent(content);
        return msg;
    }

    /** A text message; it becomes an @ message (type 10) when the text names members. */
    public static MsgBean obtainTextMsg(String chatId, int chatType, TextMsgContent content) {
        // A null or empty @ list gives a plain text message (type 0).
        boolean hasAt = content.getAtUsers() != null && !content.getAtUsers().isEmpty();
        // The content object is cached as well, so getTextMsgContent does not parse it back.
        MsgBean msg = obtain(chatId, chatType, hasAt ? 10 : 0, GSON.toJson(content));
        msg.setTextMsgContent(content);
        return msg;
    }

    /** An image message; the file is uploaded before it is sent. */
    public static MsgBean obtainImageMsg(String chatId, int chatType, ImageMsgContent content) {
        return obtainFileMsg(chatId, chatType, 1, content.getPath(), content.getThumbPath(), GSON.toJson(content));
    }

    public static MsgBean obtainVoiceMsg(String chatId, int chatType, VoiceMsgContent content) {
        return obtainFileMsg(chatId, chatType, 4, content.getPath(), null, GSON.toJson(content));
    }

    public static MsgBean obtainVideoMsg(String chatId, int chatType, VideoMsgContent content) {
        return obtainFileMsg(chatId, chatType, 2, content.getPath(), content.getThumbPath(), GSON.toJson(content));
    }

    public static MsgBean obtainFileMsg(String chatId, int chatType, FileMsgContent content) {
        return obtainFileMsg(chatId, chatType, 5, content.getPath(), null, GSON.toJson(content));
    }

    private static MsgBean obtainFileMsg(String chatId, int chatType, int type, String path, String thumbPath, String json) {
        MsgBean msg = obtain(chatId, chatType, type, json);
        msg.setLocalFilePath(path);
        // The name is the last path segment; a null path gives a null name.
        msg.setFileName(path == null ? null : new java.io.File(path).getName());
        msg.setLocalFileThumbPath(thumbPath);
        msg.setFileThumbName(thumbPath == null ? null : new java.io.File(thumbPath).getName());
        msg.setUploadFileStatus(0);
        msg.setUpload(true);
        return msg;
    }

    public static MsgBean obtainStickersMessage(String chatId, int chatType, StickersMsgContent content) {
        return obtain(chatId, chatType, 12, GSON.toJson(content));
    }

    public static MsgBean obtainGameStickersMessage(String chatId, int chatType, GameStickersMsgContent content) {
        // The type must be 21 before setContent(byte[]) runs, or the bytes would be kept as UTF-8
        // text, not Base64. obtain sets it first, so content starts null.
        MsgBean msg = obtain(chatId, chatType, 21, null);
        msg.setContent(content.getGameStickersMessage().toByteArray());
        msg.setmGameStickersMsgContent(content);
        return msg;
    }

    /** A read report (not stored): content is the JSON list of the server ids read. */
    public static MsgBean obtainUnReadMessages(String chatId, boolean isGroup, String jsonIds) {
        return obtain(chatId, isGroup ? 1 : 0, 99, jsonIds);
    }

    /** The text of a text message's content, read with Gson. */
    public static class TxtContent {
        /**
         * Maps the JSON key "content" to this field.
         */
        @SerializedName("content")
        private String mContent;

        public String getmContent() {
            return mContent;
        }
    }

    /** The content of a recall message (type 8): the server id of the recalled message. */
    public static class BackMsgContent {
        private String sMsgId;
        private boolean show;

        public String getsMsgId() {
            return sMsgId;
        }

        public boolean isShow() {
            return show;
        }
    }

    private <T> T contentAs(Class<T> type) {
        // Null or empty content gives null without parsing; malformed JSON gives null as well.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return GSON.fromJson(content, type);
        } catch (Exception e) {
            return null;
        }
    }

    public BackMsgContent getBackMsgContent() {
        return contentAs(BackMsgContent.class);
    }

    /** The kind of the recalled message: the display type of a recall notice. */
    public int getBackMsgType() {
        return displayType;
    }

    public SystemMsgContent getSystemMsgContent() {
        return contentAs(SystemMsgContent.class);
    }

    public StickersMsgContent getStickersMsgContent() {
        return contentAs(StickersMsgContent.class);
    }

    public RedPackMsgContent getRedPackMsgContent() {
        return contentAs(RedPackMsgContent.class);
    }

    public VideoMsgContent getVideoMsgContent() {
        return contentAs(VideoMsgContent.class);
    }

    public BizCallEvent getBizCallEvent() {
        return contentAs(BizCallEvent.class);
    }

    /** The text content; read from {@code content} for text messages when not set. */
    public TextMsgContent getTextMsgContent() {
        // Only for types 0 and 10. Once cached, the value stays even if content changes later.
        if (textMsgContent == null && (messageType == 0 || messageType == 10) && !TextUtils.isEmpty(content)) {
            textMsgContent = TextMsgContent.from(content);
        }
        return textMsgContent;
    }

    public void setTextMsgContent(TextMsgContent textMsgContent) {
        this.textMsgContent = textMsgContent;
    }

    /** The game sticker content; read from {@code content} for game stickers when not set. */
    public GameStickersMsgContent getmGameStickersMsgContent() {
        // Decodes the Base64 content; unreadable protobuf bytes give an empty content, which is
        // cached too.
        if (mGameStickersMsgContent == null && messageType == 21 && !TextUtils.isEmpty(content)) {
            mGameStickersMsgContent = GameStickersMsgContent.from(getContentByte());
        }
        return mGameStickersMsgContent;
    }

    public void setmGameStickersMsgContent(GameStickersMsgContent mGameStickersMsgContent) {
        this.mGameStickersMsgContent = mGameStickersMsgContent;
    }

    /**
     * The translation state the screen shows: none or hidden (0), pending (1) and failed (4) stay,
     * otherwise 2 when there is a translation to show.
     */
    public int getRealShowTranslateStatus() {
        // Example: status 3 with a translation to show gives 2; status 3 without one stays 3.
        if (translateStatus == 0 || translateStatus == 1 || translateStatus == 4) {
            return translateStatus;
        }
        TextMsgContent text = getTextMsgContent();
        if (text != null && !TextUtils.isEmpty(text.getRealShowTranslate())) {
            return 2;
        }
        return translateStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Sets the content from its wire bytes: Base64 text for a game sticker, else UTF-8 text. */
    public void setContent(byte[] bytes) {
        // Null bytes give null content; getContentByte then gives an empty array.
        if (bytes == null) {
            this.content = null;
        } else if (messageType == 21) {
            // NO_WRAP puts no line breaks in; getContentByte decodes with the same flag.
            this.content = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } else {
            this.content = new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The content's wire bytes. */
    public byte[] getContentByte() {
        if (content == null) {
            // Never null: missing content gives an empty array.
            return new byte[0];
        }
        // This round-trips with setContent(byte[]) only while messageType stays the same in
        // between.
        return messageType == 21 ? Base64.decode(content, Base64.NO_WRAP) : content.getBytes(StandardCharsets.UTF_8);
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

    public String getsMsgId() {
        return sMsgId;
    }

    public void setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromRealUid() {
        return fromRealUid;
    }

    public void setFromRealUid(String fromRealUid) {
        this.fromRealUid = fromRealUid;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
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

    public int getFromDisableStatus() {
        return fromDisableStatus;
    }

    public void setFromDisableStatus(int fromDisableStatus) {
        this.fromDisableStatus = fromDisableStatus;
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

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public boolean isMeSend() {
        return isMeSend;
    }

    public void setMeSend(boolean meSend) {
        isMeSend = meSend;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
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

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** The uploaded file's address; for a file message (image, video, voice, file) read from the content when not set. */
    public String getFilePath() {
        // For messages built by the obtain methods, the content's "path" is the local file, so
        // until setFilePath this gives the local path. A null result is read again on the next
        // call.
        if (filePath == null && isFileMsg()) {
            filePath = contentField("path");
        }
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

    /** The uploaded thumbnail's address; read from the content like the file's when not set. */
    public String getThumbPath() {
        if (thumbPath == null && isFileMsg()) {
            thumbPath = contentField("thumbPath");
        }
        return thumbPath;
    }

    /**
     * The same types CallbackUtils treats as media: 1 image, 2 video, 4 voice, 5 file.
     */
    private boolean isFileMsg() {
        return messageType == 1 || messageType == 2 || messageType == 4 || messageType == 5;
    }

    private String contentField(String name) {
        com.google.gson.JsonObject json = contentAs(com.google.gson.JsonObject.class);
        // A missing field or a JSON null gives null; a number comes back as its text.
        return json == null || !json.has(name) || json.get(name).isJsonNull() ? null : json.get(name).getAsString();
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

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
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

    public int getCurrentChatUpTopStatus() {
        return currentChatUpTopStatus;
    }

    public void setCurrentChatUpTopStatus(int currentChatUpTopStatus) {
        this.currentChatUpTopStatus = currentChatUpTopStatus;
    }

    public int getGroupMemberRole() {
        return groupMemberRole;
    }

    public void setGroupMemberRole(int groupMemberRole) {
        this.groupMemberRole = groupMemberRole;
    }

    public Long getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(Long activityScore) {
        this.activityScore = activityScore;
    }

    public Long getDailyScore() {
        return dailyScore;
    }

    public void setDailyScore(Long dailyScore) {
        this.dailyScore = dailyScore;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
