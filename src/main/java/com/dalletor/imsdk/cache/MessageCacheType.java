package com.dalletor.imsdk.cache;

/** Whether a cached file belongs to a message the user sent or received; its folder name. */
public enum MessageCacheType {
    /**
     * Each dir is a folder name, so changing one moves where that kind of file goes.
     */
    TYPE_SEND("send"),
    TYPE_RECEIVE("receive");

    private final String dir;

    MessageCacheType(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
