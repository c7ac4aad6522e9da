/*
 * Requests the pinned messages of a chat and turns each returned MsgModel into the app's MsgBean.
 * convertGroup and convertSingle run the same three steps. First they fill MsgBean fields from the
 * model. Next they parse the JSON body into a TextMsgContent with normalized line breaks and an
 * at-mention map. Then they merge with any copy already held by ChatDataManager, so that local
 * file paths and a local translation carry over. They differ only in how the conversation id and
 * the sender's name and avatar are chosen: group chats key on toUid and look the sender up among
 * group members, while single chats key on the other party.
 */
package com.dalletor.im.chat.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;
import com.dalletor.imsdk.proto.message.IMChatMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.ChatDataManager;
import unnamed.ImChatSdk;
import unnamed.MessageContentHelper;

public class GroupUpTopListApi implements IRequestType , IRequestApi {
    /** 群组id */
    private String groupId;

    /** 用户id */
    private String userUid;

    /**
     * Picks the name shown for a group member. A non-empty remark wins, then a non-empty in-group
     * nickname, then the plain nickname, which may itself be null or empty. TextUtils.isEmpty
     * treats null as empty. For example, remark null, groupNickname "Ann" and nickname "A.B." give
     * "Ann", and remark "Boss" gives "Boss" whatever the others are.
     */
    private static String getShowName(String nickname, String remark, String groupNickname) {
        if (TextUtils.isEmpty(remark)) {
            if (!TextUtils.isEmpty(groupNickname)) {
                return groupNickname;
            }
            return nickname;
        }
        return remark;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/biz/message/queryGroupTopMsgList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupUpTopListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupUpTopListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * One pinned message as the server returns it, plus converters that build a MsgBean for a
     * group or a single chat.
     */
    public static class MsgModel implements Serializable {

        private String body;
        private int ctype;
        //发送者uid
        private String fromUid;
        //头像
        private String icon;
        //消息表id
        private long id;
        //是否已读
        private boolean isRead;

        /**
         * 消息ID
         */
        private String msgId;

        /**
         * 消息类型
         */
        private int mtype;
        //昵称
        private String nick;
        private String referenceMsgId;
        // 发送时间
        private long sendTime;

        /**
         * Becomes the MsgBean's sMsgId and is the key used to find an existing local copy of the
         * message; msgId goes into fp.
         */
        private String smsgId;

        /**
         * 阅后即焚的时间
         */
        private long snapchat;

        /**
         * 接收者uid用户或群组id
         */
        private String toUid;
        //置顶状态
        private int topType;

        /**
         * Converts the model for a group chat. fromUid must be non-null, because the "sent by me"
         * flag is computed with fromUid.equals(myUid). Every pinned message gets msg status 0 and
         * send status 3.
         */
        public MsgBean convertGroup() {
            String myUid = ImChatSdk.getInstance().getSdkConfig().getUid();

            MsgBean message = new MsgBean(0);
            message.setsMsgId(smsgId);
            message.setFp(msgId);
            message.setMessage_mode(ctype);
            message.setExpireTime(snapchat);
            message.setLocalSendTime(sendTime);
            message.setQuoteID(referenceMsgId);
            message.setMsgStatus(0);
            message.setSendStatus(3);
            message.setMeSend(fromUid.equals(myUid));

            // In a group, both the target and fromUid are the group id, and only fromRealUid below
            // carries the actual sender.
            String realToUid = toUid;
            String targetId = toUid;

            // Local member data for this group and sender overrides the server's nick and icon.
            // Without it, nick serves as both the real and the shown name.
            GroupMember groupMember = ChatDataManager.getInstance().getGroupMember(realToUid, fromUid);
            String realName = nick;
            String showName = nick;
            String showAvatar = icon;
            if (groupMember != null) {
                realName = groupMember.getUserNickname();
                showName = GroupUpTopListApi.getShowName(groupMember.getUserNickname(), groupMember.getRemarks(), groupMember.getNicknameInGroup());
                showAvatar = groupMember.getUserAvatar();
            }
            message.setTargetId(realToUid);
            message.setFromUid(targetId);
            message.setFromRealUid(fromUid);
            message.setFromRealName(realName);
            message.setFromNickName(showName);
            message.setFromAvatar(showAvatar);
            message.setCurrentChatUpTopStatus(topType);
            // Starts as plain text (0); the parse below raises it to 10 for at-messages.
            message.setMessageType(0);

            // Any parse failure lands in the catch, such as a null or non-object body, an atInfo
            // that is not an array, or a mention entry missing uId or uNick. If the failure comes
            // after the at-message branch has set type 10, the type stays 10 while the content
            // becomes the fallback text.
            try {
                JsonObject bodyJson = JsonParser.parseString(body).getAsJsonObject();
                // Built from the raw body, this object is replaced at the end once the normalized
                // content string is known.
                TextMsgContent content = TextMsgContent.from(bodyJson.toString());
                message.setTextMsgContent(content);
                // A missing content, atInfo or translate key falls back to an empty string or an
                // empty array instead of throwing.
                String text = bodyJson.has("content") ? bodyJson.get("content").getAsString() : "";
                JsonArray atInfoJson = bodyJson.has("atInfo") ? bodyJson.getAsJsonArray("atInfo") : new JsonArray();
                String translate = bodyJson.has("translate") ? bodyJson.get("translate").getAsString() : "";
                if (mtype == IMChatMessage.MessageType.AtMessage.getNumber()) {
                    message.setMessageType(10);
                    TextMsgContent convertContent = new TextMsgContent();
                    // CRLF is replaced before a lone CR; in the other order each CRLF would become
                    // two newlines. For example, "a\r\nb\rc" becomes "a\nb\nc".
                    convertContent.setContent(text.replace("\r\n", "\n").replace("\r", "\n"));

                    // Mentions become a uid-to-nick map serialized as a JSON object. If a uid
                    // appears twice the later nick wins, and an absent atInfo yields "{}".
                    Map<String, String> atMap = new HashMap<>();
                    for (JsonElement atElement : atInfoJson) {
                        JsonObject atInfoModel = atElement.getAsJsonObject();
                        atMap.put(atInfoModel.get("uId").getAsString(), atInfoModel.get("uNick").getAsString());
                    }
                    convertContent.setAtInfo(new Gson().toJson(atMap));
                    // fillTranslate runs before serialization, so anything it sets on
                    // convertContent ends up in the stored content string.
                    MessageContentHelper.fillTranslate(message, convertContent, translate);
                    message.setContent(new Gson().toJson(convertContent));
                } else {
                    // Plain text gets the same line-break normalization and an empty mention map,
                    // written as "{}".
                    message.setMessageType(0);
                    String replaceContent = text.replace("\r\n", "\n").replace("\r", "\n");
                    TextMsgContent convertContent = new TextMsgContent();
                    convertContent.setContent(replaceContent);
                    convertContent.setAtInfo("{}");
                    MessageContentHelper.fillTranslate(message, convertContent, translate);
                    message.setContent(new Gson().toJson(convertContent));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback is still a JSON object with a content key, the same shape the
                // successful branches write.
                message.setContent("{\"content\":\"消息解析失败\"}");
            }
            // Rebuilds the parsed content from the final content string, whichever branch ran, so
            // the object and the string agree.
            message.setTextMsgContent(TextMsgContent.from(message.getContent()));
            // Pinned messages are always marked read, regardless of the model's isRead field.
            message.setIsRead(1);
            // Looks up a copy already stored for this conversation under the same server message
            // id.
            MsgBean existsMsg = ChatDataManager.getInstance().getMessage(realToUid, message.getsMsgId());
            if (existsMsg != null) {
                // Local file and thumbnail paths carry over from the stored copy whatever its
                // type.
                message.setLocalFilePath(existsMsg.getLocalFilePath());
                message.setLocalFileThumbPath(existsMsg.getLocalFileThumbPath());
                // Translation state is merged only when both messages are plain text (0) or both
                // are at-messages (10). When the type has changed, the new message's translate
                // status is not set here.
                boolean sameType = (0 == message.getMessageType() && 0 == existsMsg.getMessageType())
                        || (10 == message.getMessageType() && 10 == existsMsg.getMessageType());
                if (sameType) {
                    // Either side's parsed content may be null, so each is rebuilt from its
                    // content string when missing.
                    TextMsgContent localEffectMsg = existsMsg.getTextMsgContent();
                    if (localEffectMsg == null) {
                        localEffectMsg = TextMsgContent.from(existsMsg.getContent());
                    }
                    TextMsgContent latestMsg = message.getTextMsgContent();
                    if (latestMsg == null) {
                        latestMsg = TextMsgContent.from(message.getContent());
                    }
                    // The stored local translation overrides the freshly built content, and the
                    // content is serialized again so the string and the object still agree.
                    latestMsg.setTranslateLocal(localEffectMsg.getTranslateLocal());
                    message.setTextMsgContent(latestMsg);
                    message.setContent(new Gson().toJson(latestMsg));
                    // A stored status of 1 is kept. Otherwise the status is 2 if the merged
                    // content has a translation to show, else 0.
                    if (existsMsg.getTranslateStatus() == 1) {
                        message.setTranslateStatus(1);
                    } else if (!TextUtils.isEmpty(latestMsg.getRealShowTranslate())) {
                        message.setTranslateStatus(2);
                    } else {
                        message.setTranslateStatus(0);
                    }
                }
            }

            return message;
        }

        /**
         * Converts the model for a one-to-one chat. The conversation is keyed on the other party,
         * and no group-member lookup is made. Shown and real names are the same value; when the
         * current user sent the message, that name and the avatar come from the SDK config.
         */
        public MsgBean convertSingle() {
            String myUid = ImChatSdk.getInstance().getSdkConfig().getUid();

            MsgBean message = new MsgBean(0);
            message.setsMsgId(smsgId);
            message.setFp(msgId);
            message.setMessage_mode(ctype);
            message.setExpireTime(snapchat);
            message.setLocalSendTime(sendTime);
            message.setQuoteID(referenceMsgId);
            message.setMsgStatus(0);
            message.setSendStatus(3);
            boolean meSend = fromUid.equals(myUid);
            message.setMeSend(meSend);

            String realToUid = fromUid;
            String targetId = fromUid;
            String showName = nick;
            String showAvatar = icon;

            // For example, with myUid "u1", fromUid "u1" and toUid "u2", the conversation is "u2"
            // and the SDK profile is shown. With fromUid "u2" and toUid "u1", it is also "u2", but
            // with the server's nick and icon.
            if (meSend) {
                realToUid = toUid;
                targetId = toUid;
                showName = ImChatSdk.getInstance().getSdkConfig().getNickname();
                showAvatar = ImChatSdk.getInstance().getSdkConfig().getAvatar();
            }

            message.setTargetId(realToUid);
            message.setFromUid(targetId);
            message.setFromRealUid(fromUid);
            message.setFromNickName(showName);
            message.setFromRealName(showName);
            message.setFromAvatar(showAvatar);
            message.setCurrentChatUpTopStatus(topType);
            message.setMessageType(0);

            // From here the steps mirror convertGroup: body parsing, line-break normalization, the
            // mention map, the fallback content and the merge with a stored copy. A change to one
            // copy must be repeated in the other to keep both chat kinds alike.
            try {
                JsonObject bodyJson = JsonParser.parseString(body).getAsJsonObject();
                TextMsgContent content = TextMsgContent.from(bodyJson.toString());
                message.setTextMsgContent(content);
                String text = bodyJson.has("content") ? bodyJson.get("content").getAsString() : "";
                JsonArray atInfoJson = bodyJson.has("atInfo") ? bodyJson.getAsJsonArray("atInfo") : new JsonArray();
                String translate = bodyJson.has("translate") ? bodyJson.get("translate").getAsString() : "";
                if (mtype == IMChatMessage.MessageType.AtMessage.getNumber()) {
                    message.setMessageType(10);
                    TextMsgContent convertContent = new TextMsgContent();
                    convertContent.setContent(text.replace("\r\n", "\n").replace("\r", "\n"));

                    Map<String, String> atMap = new HashMap<>();
                    for (JsonElement atElement : atInfoJson) {
                        JsonObject atInfoModel = atElement.getAsJsonObject();
                        atMap.put(atInfoModel.get("uId").getAsString(), atInfoModel.get("uNick").getAsString());
                    }
                    convertContent.setAtInfo(new Gson().toJson(atMap));
                    MessageContentHelper.fillTranslate(message, convertContent, translate);
                    message.setContent(new Gson().toJson(convertContent));
                } else {
                    message.setMessageType(0);
                    String replaceContent = text.replace("\r\n", "\n").replace("\r", "\n");
                    TextMsgContent convertContent = new TextMsgContent();
                    convertContent.setContent(replaceContent);
                    convertContent.setAtInfo("{}");
                    MessageContentHelper.fillTranslate(message, convertContent, translate);
                    message.setContent(new Gson().toJson(convertContent));
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.setContent("{\"content\":\"消息解析失败\"}");
            }
            message.setTextMsgContent(TextMsgContent.from(message.getContent()));
            message.setIsRead(1);
            // The stored copy is looked up under the other party's id, which matches the
            // conversation key chosen above.
            MsgBean existsMsg = ChatDataManager.getInstance().getMessage(realToUid, message.getsMsgId());
            if (existsMsg != null) {
                message.setLocalFilePath(existsMsg.getLocalFilePath());
                message.setLocalFileThumbPath(existsMsg.getLocalFileThumbPath());
                boolean sameType = (0 == message.getMessageType() && 0 == existsMsg.getMessageType())
                        || (10 == message.getMessageType() && 10 == existsMsg.getMessageType());
                if (sameType) {
                    TextMsgContent localEffectMsg = existsMsg.getTextMsgContent();
                    if (localEffectMsg == null) {
                        localEffectMsg = TextMsgContent.from(existsMsg.getContent());
                    }
                    TextMsgContent latestMsg = message.getTextMsgContent();
                    if (latestMsg == null) {
                        latestMsg = TextMsgContent.from(message.getContent());
                    }
                    latestMsg.setTranslateLocal(localEffectMsg.getTranslateLocal());
                    message.setTextMsgContent(latestMsg);
                    message.setContent(new Gson().toJson(latestMsg));
                    if (existsMsg.getTranslateStatus() == 1) {
                        message.setTranslateStatus(1);
                    } else if (!TextUtils.isEmpty(latestMsg.getRealShowTranslate())) {
                        message.setTranslateStatus(2);
                    } else {
                        message.setTranslateStatus(0);
                    }
                }
            }

            return message;
        }



        public String getBody() {
            return body;
        }

        public int getCtype() {
            return ctype;
        }

        public String getFromUid() {
            return fromUid;
        }

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getMtype() {
            return mtype;
        }

        public String getNick() {
            return nick;
        }

        /**
         * Returns "" for a missing quote id. The converters read the field directly, so they pass
         * null through to setQuoteID.
         */
        public String getReferenceMsgId() {
            return referenceMsgId == null ? "" : referenceMsgId;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getSmsgId() {
            return smsgId;
        }

        public long getSnapchat() {
            return snapchat;
        }

        public String getToUid() {
            return toUid;
        }

        public int getTopType() {
            return topType;
        }

        public boolean isRead() {
            return isRead;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setFromUid(String fromUid) {
            this.fromUid = fromUid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        /**
         * Maps onto the isRead field; the converters do not read it and always mark the message
         * read.
         */
        public void setRead(boolean read) {
            isRead = read;
        }

        public void setReferenceMsgId(String referenceMsgId) {
            this.referenceMsgId = referenceMsgId;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setSmsgId(String smsgId) {
            this.smsgId = smsgId;
        }

        public void setSnapchat(long snapchat) {
            this.snapchat = snapchat;
        }

        public void setToUid(String toUid) {
            this.toUid = toUid;
        }

        public void setTopType(int topType) {
            this.topType = topType;
        }
    }
}
