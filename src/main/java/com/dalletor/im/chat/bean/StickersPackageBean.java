package com.dalletor.im.chat.bean;

import java.util.List;

/** A sticker set as the sticker store lists it: its id, name, cover and stickers. */
public class StickersPackageBean {
    private String id;
    private String name;
    private String thumbUrl;
    /**
     * Read-only here. stickers stays null unless the data sets it.
     */
    private List<StickersBean> stickers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<StickersBean> getStickers() {
        return stickers;
    }
}
