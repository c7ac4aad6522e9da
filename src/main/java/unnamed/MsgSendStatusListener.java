package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

/** Told when a sent message's status changes: 2 sent, -1 failed. */
public interface MsgSendStatusListener {
    /**
     * Runs synchronously on the thread that calls MsgStatusDispatcher.notifyStatus.
     */
    void onStatusChanged(MsgBean msg, int status);
}
