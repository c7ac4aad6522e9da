package com.dalletor.imsdk.netty.model;

import java.io.File;

/** The content of a file message: the local file, its name and size. */
public class FileMsgContent {

    private String path;
    private String name;
    private long size;

    public static FileMsgContent obtain(String path) {
        FileMsgContent content = new FileMsgContent();
        // path must not be null: new File(null) throws a NullPointerException.
        File file = new File(path);
        content.path = path;
        content.name = file.getName();
        // length() gives 0 for a missing or unreadable file; the size is read once, here.
        content.size = file.length();
        return content;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
