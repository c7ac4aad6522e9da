package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches and stores the messages around one message: a page before it and a page after it, with
 * the message itself between them when includeSelf is set.
 */
public class MessageContextTask implements Runnable {
    private final MsgBean anchor;
    private final boolean includeSelf;
    private final MessageLoadCallback callback;

    public MessageContextTask(MsgBean anchor, boolean includeSelf, MessageLoadCallback callback) {
        this.anchor = anchor;
        this.includeSelf = includeSelf;
        this.callback = callback;
    }

    @Override
    public void run() {
        String chatId = anchor.getTargetId();
        long time = anchor.getLocalSendTime();
        RemoteMessages.request(RemoteMessages.page(chatId, time, true, RemoteMessages.PAGE_SIZE), true, new RemoteMessages.Result() {
            @Override
            public void onMessages(List<MsgBean> older) {
                RemoteMessages.request(RemoteMessages.page(chatId, time, false, RemoteMessages.PAGE_SIZE), true, new RemoteMessages.Result() {
                    @Override
                    public void onMessages(List<MsgBean> newer) {
                        List<MsgBean> messages = new ArrayList<>(older);
                        if (includeSelf) {
                            messages.add(anchor);
                        }
                        messages.addAll(newer);
                        callback.onSuccess(messages, older.size() == RemoteMessages.PAGE_SIZE || newer.size() == RemoteMessages.PAGE_SIZE);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
