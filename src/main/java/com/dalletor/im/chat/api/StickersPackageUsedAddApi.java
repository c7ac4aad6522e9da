package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import unnamed.BodyTypeProvider;
import unnamed.ApiPathProvider;

/**
 * Request that adds a sticker set to the user's sets in use, sent as a JSON body.
 */
public class StickersPackageUsedAddApi implements ApiPathProvider, BodyTypeProvider {

    private String userUid;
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




    /**
     * The setter overwrites the set id and returns this so calls can chain.
     */
    public StickersPackageUsedAddApi setStickersSetId(String stickersSetId) {
        this.stickersSetId = stickersSetId;
        return this;
    }

    public StickersPackageUsedAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
