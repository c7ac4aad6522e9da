package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Fetches and stores the page of the chat's messages sent before the given one. */
public class LoadOlderMessagesTask implements Runnable {
    private final MsgBean anchor;
    private final MessageLoadCallback callback;

    public LoadOlderMessagesTask(MsgBean anchor, MessageLoadCallback callback) {
        this.anchor = anchor;
        this.callback = callback;
    }

    @Override
    public void run() {
        RemoteMessages.request(RemoteMessages.page(anchor.getTargetId(), anchor.getLocalSendTime(), true, RemoteMessages.PAGE_SIZE),
                true, new RemoteMessages.Result() {
                    @Override
                    public void onMessages(List<MsgBean> messages) {
                        callback.onSuccess(messages, messages.size() == RemoteMessages.PAGE_SIZE);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }
}
