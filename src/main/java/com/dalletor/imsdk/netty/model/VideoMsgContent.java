package com.dalletor.imsdk.netty.model;

/** The content of a video message: the local file, its cover image and its length in seconds. */
public class VideoMsgContent {

    private String path;
    private String thumbPath;
    private long length;

    public static VideoMsgContent obtain(String path, String thumbPath) {
        VideoMsgContent content = new VideoMsgContent();
        content.path = path;
        content.thumbPath = thumbPath;
        // The length is read from the file once, when the content is built, and is not updated if
        // the file changes later.
        content.length = MediaDuration.seconds(path);
        return content;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getLength() {
        return length;
    }
}
