package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches and stores, page by page, the chat's messages sent after the given time; with notify
 * each one also reaches the message listeners as if it had just arrived.
 */
public class OfflineMessageTask implements Runnable {
    private final String chatId;
    private final boolean notify;
    private final long since;
    private final OfflineMessageCallback callback;
    private final List<MsgBean> received = new ArrayList<>();

    public OfflineMessageTask(String chatId, boolean notify, long since, OfflineMessageCallback callback) {
        this.chatId = chatId;
        this.notify = notify;
        this.since = since;
        this.callback = callback;
    }

    @Override
    public void run() {
        pageAfter(since);
    }

    private void pageAfter(long time) {
        RemoteMessages.request(RemoteMessages.page(chatId, time, false, RemoteMessages.PAGE_SIZE), true, new RemoteMessages.Result() {
            @Override
            public void onMessages(List<MsgBean> messages) {
                for (MsgBean msg : messages) {
                    if (notify) {
                        MessageDispatcher.getInstance().deliver(msg, msg.getTargetId());
                    }
                }
                received.addAll(messages);
                if (messages.size() == RemoteMessages.PAGE_SIZE) {
                    pageAfter(messages.get(messages.size() - 1).getLocalSendTime());
                } else if (callback != null) {
                    callback.onSuccess(received);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }
}
