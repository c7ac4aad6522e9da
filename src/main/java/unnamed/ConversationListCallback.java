package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;

import java.util.List;

/** Receives the user's conversations, pinned ones first, then the newest first. */
public interface ConversationListCallback {
    void onSuccess(List<ConversationEntity> conversations);

    void onFail(int code, String msg);
}
