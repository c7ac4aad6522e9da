package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.db.greendao.MessageTempEntity;
import com.dalletor.imsdk.db.greendao.auto.DaoSession;
import com.dalletor.imsdk.db.greendao.auto.EntityDao;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.SearchMsgModel;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The current user's stored messages. A message is found in its chat (targetId) by its client id
 * fp or its server id sMsgId. Lists come in send-time order: by localSendTime, then sMsgId, as
 * ImChatSdk.compareBySendTime orders them. A message of the user's own that is still sending is
 * also kept in MESSAGE_TEMP_ENTITY until its status changes, so a restart can mark it failed.
 * Group members are kept in GroupMemberDao's tables.
 */
public class MessageDbManager {

    private static final MessageDbManager instance = new MessageDbManager();

    /**
     * Every update and delete by fp goes through this selection, so an fp identifies a message
     * only within its chat.
     */
    private static final String BY_FP = "TARGET_ID=? AND FP=?";
    /**
     * Ties on send time are broken by server id, so database lists match lists sorted by
     * compareBySendTime.
     */
    private static final String SEND_ORDER = "LOCAL_SEND_TIME, S_MSG_ID";

    private final GroupMemberDao groupMemberDao = new GroupMemberDao();

    public static MessageDbManager getInstance() {
        return instance;
    }

    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    private EntityDao<MsgBean> dao() {
        return session().getMsgBeanDao();
    }

    /** Saves the message in the chat targetId, replacing a stored one with the same fp. */
    public void saveMessage(MsgBean msg, String targetId) {
        // The caller's chat replaces any chat the message already carried.
        msg.setTargetId(targetId);
        dao().insertOrReplace(msg);
        // Only the user's own messages with send status 1 enter the temp list; updateMessageStatus
        // removes them once the status is anything else.
        if (msg.isMeSend() && msg.getSendStatus() == 1) {
            session().getMessageTempEntityDao().insertOrReplace(new MessageTempEntity(targetId, msg.getFp()));
        }
        // The cached last message may be this chat's old newest one. Dropping it lets the next
        // read see this save.
        MessageCache.getInstance().invalidate(targetId);
    }

    public MsgBean getMessage(String targetId, String fp) {
        return queryMessageByFp(targetId, fp);
    }

    public MsgBean queryMessageByFp(String targetId, String fp) {
        return dao().unique(BY_FP, targetId, fp);
    }

    public MsgBean queryMessageByMsgId(String targetId, String sMsgId) {
        return dao().unique("TARGET_ID=? AND S_MSG_ID=?", targetId, sMsgId);
    }

    /** The message whose fp or sMsgId is id. */
    public MsgBean queryMessage(String targetId, String id) {
        // Matches either id column, so callers may pass whichever id they hold.
        return dao().unique("TARGET_ID=? AND (FP=? OR S_MSG_ID=?)", targetId, id, id);
    }

    /** The chat's newest message, or null. */
    public MsgBean getLastMessage(String targetId) {
        // Newest first with a limit of 1, using the same tie-break as SEND_ORDER reversed.
        List<MsgBean> list = dao().query("TARGET_ID=?", new String[]{targetId},
                "LOCAL_SEND_TIME DESC, S_MSG_ID DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The chat's messages sent at or after time, in send-time order. */
    public List<MsgBean> queryMessagesByTime(long time, String targetId) {
        return dao().query("TARGET_ID=? AND LOCAL_SEND_TIME>=?", new String[]{targetId, String.valueOf(time)},
                SEND_ORDER, null);
    }

    /**
     * The chat's messages sent at or after time and up to the message bottomId (fp or sMsgId), in
     * send-time order; nothing when that message is not stored.
     */
    public List<MsgBean> queryMessagesByRange(String targetId, String bottomId, long time) {
        // The upper bound is the bottom message's send time. Other messages at that same time are
        // included too, even ones that sort after it by sMsgId.
        MsgBean bottom = queryMessage(targetId, bottomId);
        if (bottom == null) {
            return new ArrayList<>();
        }
        return dao().query("TARGET_ID=? AND LOCAL_SEND_TIME>=? AND LOCAL_SEND_TIME<=?",
                new String[]{targetId, String.valueOf(time), String.valueOf(bottom.getLocalSendTime())},
                SEND_ORDER, null);
    }

    /** Whether the chat holds a message sent at or after time. */
    public boolean checkMessageTime(String targetId, long time) {
        // Any one matching row is enough.
        return dao().unique("TARGET_ID=? AND LOCAL_SEND_TIME>=?", targetId, String.valueOf(time)) != null;
    }

    private int update(String targetId, String fp, ContentValues values) {
        int rows = dao().update(values, BY_FP, targetId, fp);
        // The cache is dropped even when no row matched and rows is 0.
        MessageCache.getInstance().invalidate(targetId);
        return rows;
    }

    public int updateSendTime(String targetId, String fp, long sendTime) {
        ContentValues values = new ContentValues();
        values.put("LOCAL_SEND_TIME", sendTime);
        return update(targetId, fp, values);
    }

    /** Stores the server id the server gave the message, with the message status. */
    public int updateSMsgId(String targetId, String fp, String sMsgId, int msgStatus) {
        ContentValues values = new ContentValues();
        values.put("S_MSG_ID", sMsgId);
        values.put("MSG_STATUS", msgStatus);
        return update(targetId, fp, values);
    }

    /** Sets the send status; returns how many rows changed. A settled message leaves the temp list. */
    public int updateMessageStatus(String targetId, String fp, int sendStatus) {
        ContentValues values = new ContentValues();
        values.put("SEND_STATUS", sendStatus);
        // Any status other than 1 settles the message, so its temp row goes. The delete runs even
        // when no message row matches.
        if (sendStatus != 1) {
            session().getMessageTempEntityDao().delete("CHAT_ID=? AND FP=?", targetId, fp);
        }
        return update(targetId, fp, values);
    }

    public int updateMessageStatus(String targetId, String fp, String sendStatus) {
        // sendStatus must be a decimal integer; null or anything else throws
        // NumberFormatException.
        return updateMessageStatus(targetId, fp, Integer.parseInt(sendStatus));
    }

    public int updateSendStatus(String targetId, String fp, int sendStatus) {
        return updateMessageStatus(targetId, fp, sendStatus);
    }

    /** Puts the stored message fp back into its conversation when it is the conversation's last one. */
    public void refreshConversation(String targetId, String fp) {
        ConversationEntity conversation = ConversationDbManager.getInstance().findConversation(targetId);
        MsgBean msg = queryMessageByFp(targetId, fp);
        // The conversation is refreshed only while it still shows this fp as its last message. An
        // update to an older message never replaces a newer last message.
        if (conversation != null && msg != null && conversation.getLastMessage() != null
                && fp.equals(conversation.getLastMessage().getFp())) {
            conversation.setLastMessage(msg);
            ConversationDbManager.getInstance().saveConversation(conversation);
        }
    }

    public int deleteMessage(String targetId, String fp) {
        int rows = dao().delete(BY_FP, targetId, fp);
        MessageCache.getInstance().invalidate(targetId);
        return rows;
    }

    public void deleteAllMessages(String targetId) {
        dao().delete("TARGET_ID=?", targetId);
        MessageCache.getInstance().invalidate(targetId);
    }

    /** Deletes the chat's messages and empties its conversation's last message and unread count. */
    public void clearConversation(String targetId) {
        deleteAllMessages(targetId);
        ConversationEntity conversation = ConversationDbManager.getInstance().findConversation(targetId);
        // A chat without a conversation just loses its messages; an existing conversation is kept,
        // only emptied.
        if (conversation != null) {
            conversation.setLastMessage(null);
            conversation.setLastMsgId(null);
            conversation.setReadTag(0);
            conversation.setUnReadCount(0);
            ConversationDbManager.getInstance().saveConversation(conversation);
        }
    }

    /** The text messages containing query, grouped by chat, newest first. */
    public List<SearchMsgModel> searchMessages(String query) {
        // LinkedHashMap keeps chats in the order of their newest match, because candidates come
        // newest first.
        Map<String, List<MsgBean>> byChat = new LinkedHashMap<>();
        // LIKE only narrows the rows. In SQLite it ignores ASCII case and treats % and _ in query
        // as wildcards. The contains check below keeps exact, case-sensitive matches in the text
        // itself.
        List<MsgBean> candidates = dao().query("MESSAGE_TYPE IN (0, 10) AND CONTENT LIKE ?",
                new String[]{"%" + query + "%"}, "LOCAL_SEND_TIME DESC, S_MSG_ID DESC", null);
        for (MsgBean msg : candidates) {
            TextMsgContent text = msg.getTextMsgContent();
            if (text != null && !TextUtils.isEmpty(text.getContent()) && text.getContent().contains(query)) {
                List<MsgBean> list = byChat.get(msg.getTargetId());
                if (list == null) {
                    list = new ArrayList<>();
                    byChat.put(msg.getTargetId(), list);
                }
                list.add(msg);
            }
        }
        List<SearchMsgModel> result = new ArrayList<>();
        for (Map.Entry<String, List<MsgBean>> entry : byChat.entrySet()) {
            result.add(new SearchMsgModel(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /** The stored member of the group, or null. */
    public GroupMember getGroupMember(String groupId, String userUid) {
        return ChatDataManager.getInstance().getGroupMember(groupId, userUid);
    }

    /** Updates a stored member of the group; its status only when setStatus (0 when isActive, else 1). */
    public boolean updateGroupMember(String groupId, GroupMember member, boolean setStatus, boolean isActive) {
        boolean updated = groupMemberDao.updateMember(groupId, member, setStatus, isActive);
        // The group's cached members are dropped even when nothing was updated.
        GroupMemberCache.getInstance().invalidate(groupId);
        return updated;
    }

    /** Forgets what is kept in memory, at logout. */
    public void clear() {
        MessageCache.getInstance().clear();
        // Only memory is cleared; nothing is deleted from the database.
        GroupMemberDao.clearCache();
    }
}
