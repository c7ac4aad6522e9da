/*
 * Carries one sticker's data as plain fields with accessors; game stickers also use type and
 * result. The numbers stay 0 and the strings null until set.
 */
package com.dalletor.im.chat.bean;

/** A sticker: its key, image addresses and size; isStickersSet when it comes from a sticker set. */
public class StickersBean {
    private String id;
    private int type;
    private String result;
    /**
     * Has a getter but no setter, so only code that fills fields directly, such as a
     * reflection-based parser, can give it a value.
     */
    private String fileName;
    private String stickersKey;
    private String contentUrl;
    private String thumbUrl;
    private int width;
    private int height;
    private long size;
    /**
     * False unless setIsStickersSet is called; read through isStickersSet.
     */
    private boolean isStickersSet;

    public String getStickersKey() {
        return stickersKey;
    }

    public void setStickersKey(String stickersKey) {
        this.stickersKey = stickersKey;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIsStickersSet(boolean isStickersSet) {
        this.isStickersSet = isStickersSet;
    }

    /**
     * id and stickersKey are separate fields with their own accessors; nothing here ties one to
     * the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** For a game sticker: 1 dice, 2 rock-paper-scissors. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** For a game sticker: the result rolled before sending. */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isStickersSet() {
        return isStickersSet;
    }
}
