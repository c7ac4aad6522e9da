/*
 * Builds a JSON request to /biz/stickersSet/add that pairs a user id with a sticker set id. It
 * matches StickersPackageUsedDeleteApi field for field; only the path differs.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageUsedAddApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * Null if setStickersSetId is not called before sending, and nothing here checks for that.
     */
    private String stickersSetId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersSet/add";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }




    public StickersPackageUsedAddApi setStickersSetId(String stickersSetId) {
        this.stickersSetId = stickersSetId;
        return this;
    }

    public StickersPackageUsedAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
