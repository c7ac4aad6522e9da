package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.api.TranslateTextApi;
import com.dalletor.base.http.exception.ResultException;
import com.dalletor.base.translate.TranslateEntity;
import com.dalletor.base.translate.TranslateManager;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The translation of chat messages through the server (TranslateTextApi). A shown message gets
 * its translation beside its text, in the chat's receive-side setting; a message sent with
 * translation on is held back (pending) until its text is replaced by the translation in the
 * send-side setting, then sent. A failure comes with the server's code (40056 no binding, 40422
 * balance used up); a sent message then goes out untranslated.
 */
public class TranslateTaskManager {
    private static final TranslateTaskManager INSTANCE = new TranslateTaskManager();
    /**
     * Messages held back from sending, keyed by fp. SendQueue.enqueue skips any fp found here.
     */
    private final Map<String, MsgBean> pending = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so a listener may remove itself while being notified.
     */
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

    /** Whether the message waits for its translation before it is sent. */
    public boolean isPending(String fp) {
        return pending.containsKey(fp);
    }

    /** The chat's settings changed; each translation reads them anew from TranslateManager. */
    public void refreshSettings(String uid, String chatId) {
    }

    /** Translates a shown message in the chat's receive-side setting. */
    public void translate(String uid, String chatId, MsgBean msg, boolean auto, boolean force) {
        TranslateEntity setting = TranslateManager.getInstance().getAutoTranslateSetting(uid, chatId);
        // Status is 1 while the request runs, 2 once translated and 4 on failure.
        msg.setTranslateStatus(1);
        request(uid, setting, msg, new Result() {
            @Override
            public void onTranslated(TextMsgContent text, String translation) {
                // The translation is stored beside the text, and the original content is kept.
                text.setTranslateLocal(translation);
                msg.setContent(JsonUtils.getGson().toJson(text));
                msg.setTranslateStatus(2);
                // Only a success is saved. A failed status 4 stays in memory.
                MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
                for (TranslateListener listener : listeners) {
                    listener.onStatusChanged(msg, msg.getSendStatus(), 2);
                }
            }

            @Override
            public void onFail(int code) {
                msg.setTranslateStatus(4);
                for (TranslateListener listener : listeners) {
                    listener.onTranslateFail(msg, code);
                }
            }
        });
    }

    /** Translates a message being sent into its send-side setting, then sends it. */
    public void translateSentMsg(String uid, MsgBean msg, TranslateEntity setting) {
        // The held instance is the one translated and sent, so the object given to addPending is
        // the one that changes.
        MsgBean held = pending.containsKey(msg.getFp()) ? pending.get(msg.getFp()) : msg;
        request(uid, setting, held, new Result() {
            @Override
            public void onTranslated(TextMsgContent text, String translation) {
                // The text itself becomes the translation, so the sent message no longer has the
                // original wording.
                text.setContent(translation);
                held.setTextMsgContent(text);
                held.setContent(JsonUtils.getGson().toJson(text));
                // Removed before markSent, because while the fp stays pending, SendQueue.enqueue
                // returns without sending.
                pending.remove(held.getFp());
                ImChatSdk.getInstance().markSent(held);
                for (TranslateListener listener : listeners) {
                    listener.onStatusChanged(held, 1, 2);
                }
            }

            @Override
            public void onFail(int code) {
                // On failure the message still leaves pending and goes out untranslated, and the
                // listeners get the code.
                pending.remove(held.getFp());
                ImChatSdk.getInstance().markSent(held);
                for (TranslateListener listener : listeners) {
                    listener.onSendTranslateFail(held, 1, code);
                }
            }
        });
    }

    private interface Result {
        void onTranslated(TextMsgContent text, String translation);

        void onFail(int code);
    }

    private static void request(String uid, TranslateEntity setting, MsgBean msg, Result result) {
        TextMsgContent text = msg.getTextMsgContent();
        // The channel and the target language come from the given setting. The text is the
        // message's current content.
        TranslateTextApi api = new TranslateTextApi().setUserUid(uid).setChannel(setting.getTranslateChannelCode())
                .setTargetLang(setting.getTranslateLanguageCode()).setText(text.getContent());
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                result.onTranslated(text, data.getData());
            }

            @Override
            public void onFail(Exception e) {
                // The server's code when the response carried one, such as 40056 or 40422. Any
                // other error gives -1.
                result.onFail(e instanceof ResultException ? ((ResultException) e).getHttpData().getCode() : -1);
            }
        });
    }
}
