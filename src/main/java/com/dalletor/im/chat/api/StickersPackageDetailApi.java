/*
 * Builds a form-encoded request to /biz/stickersSet/getInfo for one sticker set, given a user id
 * and the set id.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageDetailApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * Identifies the set directly. StickersPackageDetailByStickersIdApi sends a sticker id
     * instead.
     */
    private String stickersSetId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersSet/getInfo";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    public StickersPackageDetailApi setStickersSetId(String stickersSetId) {
        this.stickersSetId = stickersSetId;
        return this;
    }

    public StickersPackageDetailApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
