package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;

/** Mutes or unmutes the conversation, on the server and in the list. */
public class ConversationMuteTask extends ConversationMuteByIdTask {
    public ConversationMuteTask(ConversationEntity conversation, boolean mute, ConversationCallback callback) {
        // Only the peer uid is used. The passed entity is not changed.
        super(conversation.getPeerUid(), mute, callback);
    }
}
