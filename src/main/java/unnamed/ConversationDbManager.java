package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.db.greendao.auto.EntityDao;

import java.util.List;

/**
 * The current user's stored conversations, one per peer (user or group), each with its last
 * message, time, read mark and unread count.
 */
public class ConversationDbManager {

    private static final ConversationDbManager instance = new ConversationDbManager();

    public static ConversationDbManager getInstance() {
        return instance;
    }

    private EntityDao<ConversationEntity> dao() {
        return DaoManager.getInstance().getDaoSession().getConversationEntityDao();
    }

    private String myId() {
        return DaoManager.getInstance().getUserId();
    }

    /** Saves the conversation for the current user, replacing the stored one with the same peer. */
    public void saveConversation(ConversationEntity conversation) {
        // The owner is stamped on every save. Every query filters on MY_ID, so other users' rows
        // never show.
        conversation.setMyId(myId());
        dao().insertOrReplace(conversation);
    }

    /** The current user's conversations: pinned ones first, then the newest first. */
    public List<ConversationEntity> getConversations() {
        // TOP DESC puts pinned rows first, and DIALOG_TIME DESC orders by newest within each
        // group.
        return dao().query("MY_ID=?", new String[]{myId()}, "TOP DESC, DIALOG_TIME DESC", null);
    }

    /** The stored conversation with the peer, or null. */
    public ConversationEntity findConversation(String peerUid) {
        return dao().unique("MY_ID=? AND PEER_UID=?", myId(), peerUid);
    }

    /**
     * Same as findConversation.
     */
    public ConversationEntity getConversation(String peerUid) {
        return findConversation(peerUid);
    }

    /** The stored conversation with the peer, of the given dialog type (0 for any type), or null. */
    public ConversationEntity loadConversation(String peerUid, int dialogType) {
        ConversationEntity conversation = findConversation(peerUid);
        // A row of another type gives null although it is stored. A dialogType of 0 skips the type
        // check.
        if (conversation != null && dialogType != 0 && conversation.getDialogType() != dialogType) {
            return null;
        }
        return conversation;
    }

    /**
     * The number of rows deleted, 0 when there was none.
     */
    public int deleteConversation(String peerUid) {
        return dao().delete("MY_ID=? AND PEER_UID=?", myId(), peerUid);
    }
}
