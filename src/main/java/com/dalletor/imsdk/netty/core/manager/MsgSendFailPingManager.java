package com.dalletor.imsdk.netty.core.manager;

import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;

/**
 * The pings sent after a message failed for want of a receipt: each checks the connection, which is
 * reset when the ping goes unanswered (ActiveTriggerPingManager).
 */
public class MsgSendFailPingManager {
    private final ActiveTriggerPingManager activeTriggerPingManager;

    public MsgSendFailPingManager(ActiveTriggerPingManager activeTriggerPingManager) {
        this.activeTriggerPingManager = activeTriggerPingManager;
    }

    /** Watches the ping sent after failedMessage failed. */
    public void add(IMPingMessage ping, IMMessage failedMessage) {
        // failedMessage is not kept; only the ping is watched, under its msgId.
        activeTriggerPingManager.add(ping);
    }

    /** The ping was answered. */
    public void remove(String pingId) {
        // The id is the ping's msgId given to add.
        activeTriggerPingManager.remove(pingId);
    }
}
