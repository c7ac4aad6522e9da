/*
 * Builds a JSON request to /biz/stickersCollect/add describing one sticker to save for a user. The
 * body holds a key, thumbnail and content URLs, the pixel dimensions and a byte size. Every setter
 * returns this, so the whole body can be built in one chained expression.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersCollectAddApi implements IRequestApi, IRequestType {

    private String stickersKey;
    private String userUid;
    private String thumbUrl;
    private String contentUrl;
    /**
     * width, height and size are primitives, so any left unset are sent as 0 instead of being
     * omitted.
     */
    private int width;
    private int height;
    /**
     * Held as long, so byte counts above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long size;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersCollect/add";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public StickersCollectAddApi setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public StickersCollectAddApi setHeight(int height) {
        this.height = height;
        return this;
    }

    public StickersCollectAddApi setSize(long size) {
        this.size = size;
        return this;
    }

    public StickersCollectAddApi setStickersKey(String stickersKey) {
        this.stickersKey = stickersKey;
        return this;
    }

    public StickersCollectAddApi setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public StickersCollectAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public StickersCollectAddApi setWidth(int width) {
        this.width = width;
        return this;
    }
}
