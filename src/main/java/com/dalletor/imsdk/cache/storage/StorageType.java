package com.dalletor.imsdk.cache.storage;

/** The kinds of files the SDK keeps under its storage path, each in its own folder. */
public enum StorageType {
    /**
     * Each kind needs its own dir string, or two kinds would share a folder.
     */
    TYPE_IMAGE("image"),
    TYPE_VOICE("voice"),
    TYPE_VIDEO("video"),
    TYPE_FILE("file"),
    TYPE_OTHERS("others");

    private final String dir;

    StorageType(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
