package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

/** Told of the translation of a chat's messages: a changed status, a failure (with its code), a reset. */
public interface TranslateListener {
    void onStatusChanged(MsgBean msg, int sendStatus, int translateStatus);

    /**
     * code is the server's result code, or -1 when the request failed without one.
     */
    void onTranslateFail(MsgBean msg, int code);

    void onSendTranslateFail(MsgBean msg, int sendStatus, int code);

    void onTranslateReset(MsgBean msg);
}
