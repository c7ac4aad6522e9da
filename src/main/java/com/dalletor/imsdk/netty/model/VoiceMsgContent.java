package com.dalletor.imsdk.netty.model;

/** The content of a voice message: the local recording and its length in seconds. */
public class VoiceMsgContent {

    private String path;
    private long length;

    public static VoiceMsgContent obtain(String path) {
        VoiceMsgContent content = new VoiceMsgContent();
        content.path = path;
        // Measured once here, in seconds, from the recording at path.
        content.length = MediaDuration.seconds(path);
        return content;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }
}
