package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The last message of each chat, read from the database and kept until the chat's messages change. */
public class MessageCache {

    private static final MessageCache instance = new MessageCache();

    /**
     * ConcurrentHashMap cannot hold null, so a chat with no stored message is never cached.
     */
    private final Map<String, MsgBean> lastMessages = new ConcurrentHashMap<>();

    public static MessageCache getInstance() {
        return instance;
    }

    public MsgBean getLastMessage(String targetId) {
        MsgBean msg = lastMessages.get(targetId);
        // A missing message is read from the database again on every call until the chat has one.
        if (msg == null) {
            msg = MessageDbManager.getInstance().getLastMessage(targetId);
            if (msg != null) {
                lastMessages.put(targetId, msg);
            }
        }
        return msg;
    }

    /** Forgets the chat's last message after its messages changed. */
    void invalidate(String targetId) {
        lastMessages.remove(targetId);
    }

    void clear() {
        lastMessages.clear();
    }
}
