package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationLastMsgEntity;
import com.dalletor.imsdk.db.greendao.auto.EntityDao;

/** The last message of each conversation as the conversation list received it. */
public class LastMsgCache {

    private static final LastMsgCache instance = new LastMsgCache();

    public static LastMsgCache getInstance() {
        return instance;
    }

    private EntityDao<ConversationLastMsgEntity> dao() {
        return DaoManager.getInstance().getDaoSession().getConversationLastMsgEntityDao();
    }

    public void put(ConversationLastMsgEntity entity) {
        // A row with the same key as a stored one replaces it, so each conversation keeps one last
        // message.
        dao().insertOrReplace(entity);
    }

    /** The user's last message of the chat, or null. */
    public ConversationLastMsgEntity get(String uid, String chatId) {
        // Both uid and chatId must match; null when no stored row does.
        return dao().unique("UID=? AND CHAT_ID=?", uid, chatId);
    }
}
