package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;

/** The end of a change to a conversation's read state: the conversation as it now is. */
public interface ReadStateCallback {
    void onSuccess(ConversationEntity conversation);

    void onFail(int code, String msg);
}
