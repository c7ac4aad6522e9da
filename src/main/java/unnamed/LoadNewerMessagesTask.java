package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/**
 * Fetches and stores the page of the chat's messages after the anchor (down), or before it. The
 * anchor is the given message, else the stored message with the id first; without either the
 * page starts at the chat's beginning.
 */
public class LoadNewerMessagesTask implements Runnable {
    private final MsgBean anchor;
    private final String first;
    private final String targetId;
    private final boolean isDown;
    private final MessageLoadCallback callback;

    public LoadNewerMessagesTask(MsgBean anchor, String first, String targetId, boolean isDown, MessageLoadCallback callback) {
        this.anchor = anchor;
        this.first = first;
        this.targetId = targetId;
        this.isDown = isDown;
        this.callback = callback;
    }

    @Override
    public void run() {
        MsgBean from = anchor != null ? anchor : MessageDbManager.getInstance().queryMessage(targetId, first);
        long time = from != null ? from.getLocalSendTime() : isDown ? 0 : Long.MAX_VALUE;
        RemoteMessages.request(RemoteMessages.page(targetId, time, !isDown, RemoteMessages.PAGE_SIZE), true,
                new RemoteMessages.Result() {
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
