package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that asks whether the user holds one authority (such as UPFILE or UPIMAGEVIDEOFILE). Answers true or
 * false.
 */
public class GetUserAuthorityApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * One authority name per request, e.g. UPFILE or UPIMAGEVIDEOFILE.
     */
    private String authorityType;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/getUserAuthority";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GetUserAuthorityApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GetUserAuthorityApi setAuthorityType(String authorityType) {
        this.authorityType = authorityType;
        return this;
    }
}
