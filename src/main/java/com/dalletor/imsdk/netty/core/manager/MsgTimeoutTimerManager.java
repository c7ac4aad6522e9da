package com.dalletor.imsdk.netty.core.manager;

import com.dalletor.imsdk.netty.core.client.ImClient;
import com.dalletor.imsdk.netty.core.manager.schedule.MsgTimeoutTimer;
import com.dalletor.imsdk.proto.message.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The chat messages waiting for the server's receipt, each with its resend timer, by message id. */
public class MsgTimeoutTimerManager {
    private final ImClient imClient;
    private final MsgSendFailPingManager msgSendFailPingManager;
    private final Map<String, MsgTimeoutTimer> timers = new ConcurrentHashMap<>();

    public MsgTimeoutTimerManager(ImClient imClient, ActiveTriggerPingManager activeTriggerPingManager) {
        this.imClient = imClient;
        // Uses the ping manager handed in, so pings after failed sends share its map with the
        // other pings.
        this.msgSendFailPingManager = new MsgSendFailPingManager(activeTriggerPingManager);
    }

    /** Starts the resend timer of a chat message, unless one runs for its id already. */
    public void add(IMMessage msg) {
        String msgId = msg.getChatMessage().getMsgId();
        // A message with an empty chat msgId gets no timer. A second add under a running id keeps
        // the first timer and its message.
        if (!msgId.isEmpty() && !timers.containsKey(msgId)) {
            timers.put(msgId, new MsgTimeoutTimer(imClient, msg));
        }
    }

    /** Stops the timer of a message and returns the message, or null when none waits under that id. */
    public IMMessage remove(String msgId) {
        // A null id counts as unknown, since ConcurrentHashMap.remove throws on a null key.
        MsgTimeoutTimer timer = msgId == null ? null : timers.remove(msgId);
        if (timer == null) {
            return null;
        }
        // Cancelled only after leaving the map, so a second remove of the id returns null.
        timer.cancel();
        return timer.getMsg();
    }

    public MsgSendFailPingManager getMsgSendFailPingManager() {
        return msgSendFailPingManager;
    }
}
