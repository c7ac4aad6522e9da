package com.dalletor.imsdk.netty.core.manager;

import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMPingMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pings sent after a message failed for want of a receipt, each with that message: the ping checks
 * the connection, which is reset when it goes unanswered.
 */
public class MsgSendFailPingManager {
    private final ActiveTriggerPingManager activeTriggerPingManager;
    private final Map<String, IMMessage> failedMessages = new ConcurrentHashMap<>();

    public MsgSendFailPingManager(ActiveTriggerPingManager activeTriggerPingManager) {
        this.activeTriggerPingManager = activeTriggerPingManager;
    }

    public void add(IMPingMessage ping, IMMessage failedMessage) {
        failedMessages.put(ping.getMsgId(), failedMessage);
        activeTriggerPingManager.add(ping);
    }

    /** The ping was answered. */
    public void remove(String pingId) {
        activeTriggerPingManager.remove(pingId);
        failedMessages.remove(pingId);
    }
}
