package unnamed;

import com.dalletor.base.translate.TranslateEntity;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The translation of chat messages. The translation service is outside the app and none is
 * configured here, so a translation fails with code -1; a sent message waiting for its translation
 * then goes out untranslated (status 2, "not translated").
 */
public class TranslateTaskManager {
    private static final TranslateTaskManager INSTANCE = new TranslateTaskManager();
    private final Map<String, MsgBean> pending = new ConcurrentHashMap<>();
    private final List<TranslateListener> listeners = new CopyOnWriteArrayList<>();

    public static TranslateTaskManager getInstance() {
        return INSTANCE;
    }

    public void addListener(TranslateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TranslateListener listener) {
        listeners.remove(listener);
    }

    /** Holds a message to be sent once translated. */
    public void addPending(String fp, MsgBean msg) {
        pending.put(fp, msg);
    }

    /** The chat's settings changed; the next translations read them anew. */
    public void refreshSettings(String uid, String chatId) {
    }

    /** Translates a shown message. */
    public void translate(String uid, String chatId, MsgBean msg, boolean auto, boolean force) {
        msg.setTranslateStatus(4);
        for (TranslateListener listener : listeners) {
            listener.onTranslateFail(msg, -1);
        }
    }

    /** Translates a message being sent, then sends it: untranslated, as no service answers. */
    public void translateSentMsg(String uid, MsgBean msg, TranslateEntity setting) {
        MsgBean held = pending.remove(msg.getFp());
        ImChatSdk.getInstance().markSent(held != null ? held : msg);
        for (TranslateListener listener : listeners) {
            listener.onStatusChanged(msg, 1, 2);
        }
    }
}
