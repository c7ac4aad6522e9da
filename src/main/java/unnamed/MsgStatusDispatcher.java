package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands send-status changes to the status listeners and media updates to each chat's update listener. */
public class MsgStatusDispatcher {
    /** Told that a message of the chat changed. */
    public interface MsgUpdateListener {
        void onMsgUpdated(MsgBean msg);
    }

    private static final MsgStatusDispatcher INSTANCE = new MsgStatusDispatcher();
    /**
     * Copy-on-write: a listener may add or remove itself during notifyStatus, and the loop keeps
     * the list as it was when it began.
     */
    private final CopyOnWriteArrayList<MsgSendStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    /**
     * One listener per chat id, so setting another replaces the first. ConcurrentHashMap takes no
     * null key or value.
     */
    private final Map<String, MsgUpdateListener> updateListeners = new ConcurrentHashMap<>();

    public static MsgStatusDispatcher getInstance() {
        return INSTANCE;
    }

    public void addStatusListener(MsgSendStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(MsgSendStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void notifyStatus(MsgBean msg, int status) {
        for (MsgSendStatusListener listener : statusListeners) {
            listener.onStatusChanged(msg, status);
        }
    }

    public void setMsgUpdateListener(String chatId, MsgUpdateListener listener) {
        updateListeners.put(chatId, listener);
    }

    /** A media message's upload has taken it in: its chat's update listener gets it. */
    public void notifyMediaAttached(MsgBean msg) {
        // Looked up by the message's target id. A chat with no listener drops the update.
        MsgUpdateListener listener = updateListeners.get(msg.getTargetId());
        if (listener != null) {
            listener.onMsgUpdated(msg);
        }
    }
}
