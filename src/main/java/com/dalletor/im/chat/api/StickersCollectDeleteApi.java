/*
 * Builds a JSON request to /biz/stickersCollect/remove that names a user and a list of ids to
 * remove in a single call.
 */
package com.dalletor.im.chat.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class StickersCollectDeleteApi implements IRequestApi, IRequestType {

    private String userUid;
    private List<String> idList;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/stickersCollect/remove";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    /**
     * Keeps the caller's list reference without copying it. Passing null leaves idList null.
     */
    public StickersCollectDeleteApi setIdList(List<String> idList) {
        this.idList = idList;
        return this;
    }

    public StickersCollectDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
