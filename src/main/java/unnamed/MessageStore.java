/*
 * Gives the chat screen lookups and writes on stored messages and group members. Saves and fp
 * lookups go through MessageDbManager, member calls through its own GroupMemberDao, and the
 * remaining queries go straight to the message table.
 */
package unnamed;

import android.content.ContentValues;

import com.dalletor.imsdk.db.greendao.auto.EntityDao;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.MsgBean;

/** The chat screen's access to the stored messages of the current user. */
public class MessageStore {

    private static final MessageStore instance = new MessageStore();

    private final GroupMemberDao groupMemberDao = new GroupMemberDao();

    public static MessageStore getInstance() {
        return instance;
    }

    private EntityDao<MsgBean> dao() {
        return DaoManager.getInstance().getDaoSession().getMsgBeanDao();
    }

    public void saveMessage(MsgBean msg, String chatId) {
        // Going through MessageDbManager also keeps its temp record of a sending message and drops
        // the chat's cached last message.
        MessageDbManager.getInstance().saveMessage(msg, chatId);
    }

    public boolean hasMessage(String chatId, String fp) {
        return MessageDbManager.getInstance().queryMessageByFp(chatId, fp) != null;
    }

    public boolean hasLocalMessages(String chatId) {
        // True when the chat has any stored message, whatever its type or status.
        return dao().unique("TARGET_ID=?", chatId) != null;
    }

    public boolean hasGroupMember(String groupId, String userUid) {
        return groupMemberDao.hasMember(groupId, userUid);
    }

    /** Adds the member to the group as an active member. */
    public void saveGroupMember(String groupId, GroupMember member) {
        groupMemberDao.insertMember(groupId, member, true);
        // Dropping the group's cached members makes the next read see the member just added.
        GroupMemberCache.getInstance().invalidate(groupId);
    }

    public void updateContent(String targetId, String fp, String content) {
        ContentValues values = new ContentValues();
        values.put("CONTENT", content);
        // Only the CONTENT column of the message matching both targetId and fp changes. Other
        // columns keep their values.
        dao().update(values, "TARGET_ID=? AND FP=?", targetId, fp);
    }
}
