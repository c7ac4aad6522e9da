package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;

/** The end of a task on one conversation: the conversation as it now is, or the failure. */
public interface ConversationCallback {
    void onSuccess(ConversationEntity conversation);

    void onFail(int code, String msg);
}
