package com.dalletor.im.chat.bean;

/** A sticker set as the sticker store lists it. */
public class StickersPackageBean {
    private String id;
    private String name;
    private String thumbUrl;
}
