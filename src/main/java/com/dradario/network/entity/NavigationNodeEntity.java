package com.dradario.network.entity;

/** A navigation node: the address ("scheme://host:port") that answers the server-list request. */
public class NavigationNodeEntity {
    private final String address;
    private final boolean fallback;

    /**
     * @param address  the node's address
     * @param fallback whether it is one of the fallback nodes the app ships, not a resolved one
     */
    public NavigationNodeEntity(String address, boolean fallback) {
        this.address = address;
        this.fallback = fallback;
    }

    public String getAddress() {
        return address;
    }

    public boolean isFallback() {
        return fallback;
    }

    @Override
    public String toString() {
        // Same JSON shape as RaceFailure.toString, with the @class name first and the address
        // written in as it is.
        return "{\"@class\":\"NavigationNodeEntity\",\"address\":\"" + address + "\",\"fallback\":" + fallback + "}";
    }
}
