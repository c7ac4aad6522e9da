/*
 * Builds a JSON request to /biz/user/hasPayPassword carrying one user id. The field has no getter,
 * so it reaches the server only through the request library reading the object's fields.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class HasPayPasswordApi implements IRequestType, IRequestApi {

    private String userUid;

    public HasPayPasswordApi(String userUid) {
        this.userUid = userUid;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/hasPayPassword";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Returns this, so it can be chained after the constructor to replace the id.
     */
    public HasPayPasswordApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }



}
