package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

/** Receives each chat message that arrives, with the chat it was sent to. */
public interface MessageListener {
    /**
     * MessageDispatcher calls this on the main thread. to is the recipient as sent, which can
     * differ from the chat the message is stored under.
     */
    void onReceive(MsgBean msg, String to);
}
