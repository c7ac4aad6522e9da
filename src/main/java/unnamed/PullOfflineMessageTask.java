package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

/**
 * After a reconnect: fetches the chat's messages newer than the newest stored one and hands them
 * to the message listeners.
 */
public class PullOfflineMessageTask implements Runnable {
    private final String bizId;

    public PullOfflineMessageTask(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public void run() {
        MsgBean last = MessageDbManager.getInstance().getLastMessage(bizId);
        // An empty chat starts from time 0, otherwise from the newest stored message's local send
        // time.
        new OfflineMessageTask(bizId, true, last == null ? 0 : last.getLocalSendTime(), null).run();
    }
}
