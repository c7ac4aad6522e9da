/*
 * Builds a form-encoded request to /biz/stickersSet/getInfoByStickersId. It asks for sticker set
 * info keyed by a sticker id rather than a set id, and sends the user id alongside.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageDetailByStickersIdApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * Null unless setStickersId is called. Nothing forces it to be set before the request is sent.
     */
    private String stickersId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersSet/getInfoByStickersId";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    public StickersPackageDetailByStickersIdApi setStickersId(String stickersId) {
        this.stickersId = stickersId;
        return this;
    }

    public StickersPackageDetailByStickersIdApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
