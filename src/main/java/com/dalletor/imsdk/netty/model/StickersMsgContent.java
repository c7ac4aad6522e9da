/*
 * Builds sticker content and reads it back. In the shown code, obtain is the only place that
 * assigns the fields, and the getters only return them. So a content's values are fixed once
 * obtain returns.
 */
package com.dalletor.imsdk.netty.model;

/** The content of a sticker message: the sticker's key, file, images and size. */
public class StickersMsgContent {

    private String id;
    private String fileName;
    private String thumbImg;
    private String img;
    private int width;
    private int height;
    private long size;
    /**
     * Copied from obtain's isStickersSet argument and read back through isStickersSet().
     */
    private boolean stickersSet;

    /**
     * Parameter names differ from field names: key goes into id, thumbUrl into thumbImg,
     * contentUrl into img. No argument is checked, so null strings and zero or negative sizes are
     * stored as given.
     */
    public static StickersMsgContent obtain(String key, String fileName, String thumbUrl, String contentUrl,
                                            int width, int height, long size, boolean isStickersSet) {
        StickersMsgContent content = new StickersMsgContent();
        content.id = key;
        content.fileName = fileName;
        content.thumbImg = thumbUrl;
        content.img = contentUrl;
        content.width = width;
        content.height = height;
        content.size = size;
        content.stickersSet = isStickersSet;
        return content;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getImg() {
        return img;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public boolean isStickersSet() {
        return stickersSet;
    }
}
