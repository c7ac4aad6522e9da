package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;

/** Pins or unpins the conversation, on the server and in the list. */
public class ConversationPinTask extends ConversationPinByIdTask {
    public ConversationPinTask(ConversationEntity conversation, boolean top, ConversationCallback callback) {
        // Only the peer uid is used. The passed entity is not changed.
        super(conversation.getPeerUid(), top, callback);
    }
}
