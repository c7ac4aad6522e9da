package com.dalletor.imsdk.netty.model;

/** The content of an image message: the local file and its optional thumbnail. */
public class ImageMsgContent {

    private String path;
    private String thumbPath;

    public static ImageMsgContent obtain(String path, String thumbPath) {
        ImageMsgContent content = new ImageMsgContent();
        content.path = path;
        // thumbPath may be null; MsgBean then leaves the thumbnail name null too.
        content.thumbPath = thumbPath;
        return content;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
