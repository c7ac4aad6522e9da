package com.dalletor.imsdk.racing.model;

/** One IM server address ("host:port") with the delay its race measured (0 when not raced). */
public class NodeInfo {
    private final String server;
    private final int delay;

    /**
     * Both values are fixed at construction, so a new race result needs a new NodeInfo.
     */
    public NodeInfo(String server, int delay) {
        this.server = server;
        this.delay = delay;
    }

    public String getServer() {
        return server;
    }
}
