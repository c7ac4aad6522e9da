/*
 * Sends each message through ImChatSdk in list order on the thread that runs the task, then posts
 * the callback with the same list to the main thread.
 */
package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Saves and queues several messages for sending, in their order, off the main thread. */
public class BatchSendTask implements Runnable {
    private final List<MsgBean> msgs;
    private final boolean isNotify;
    private final BatchSendCallback callback;

    public BatchSendTask(List<MsgBean> msgs, boolean isNotify, BatchSendCallback callback) {
        this.msgs = msgs;
        this.isNotify = isNotify;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (MsgBean msg : msgs) {
            ImChatSdk.getInstance().sendMessage(msg, isNotify);
        }
        // Posted only after the loop, so the callback fires once, after every message has been
        // passed on.
        ThreadUtils.runOnUiThread(() -> callback.onSuccess(msgs));
    }
}
