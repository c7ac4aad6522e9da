package com.dalletor.imsdk.netty.core.manager;

import com.dalletor.imsdk.netty.core.client.ImClient;
import com.dalletor.imsdk.netty.core.manager.schedule.ActiveTriggerTimer;
import com.dalletor.imsdk.proto.message.IMPingMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Pings sent to check the connection: one left unanswered past the resend interval resets it. */
public class ActiveTriggerPingManager {
    private final ImClient imClient;
    /**
     * Pending pings by their message id; ConcurrentHashMap rejects null keys.
     */
    private final Map<String, ActiveTriggerTimer> timers = new ConcurrentHashMap<>();

    public ActiveTriggerPingManager(ImClient imClient) {
        this.imClient = imClient;
    }

    public void add(IMPingMessage ping) {
        // Keyed by the ping's msgId, so remove and hasPingMessage must use that same id.
        timers.put(ping.getMsgId(), new ActiveTriggerTimer(imClient, this, ping));
    }

    public boolean hasPingMessage(String pingId) {
        return timers.containsKey(pingId);
    }

    /** The ping was answered, or has done its job. */
    public void remove(String pingId) {
        // Removed before it is cancelled, so a timer is cancelled once at most; unknown ids are
        // ignored.
        ActiveTriggerTimer timer = timers.remove(pingId);
        if (timer != null) {
            timer.cancel();
        }
    }
}
