package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Applies to lift a ban that forced the user offline: banType 1 account, 2 IP, 3 device, with the
 * banned account, address or device as code.
 */
public class ApplyForceOfflineApi implements IRequestApi, IRequestType {

    /**
     * Boxed, so it stays null until setBanType is called.
     */
    private Integer banType;
    private String code;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/applyForceOffline";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        // The fields are sent as a JSON body rather than as form fields.
        return BodyType.JSON;
    }

    public ApplyForceOfflineApi setBanType(int banType) {
        // 1 account, 2 IP, 3 device; code must hold the matching banned value.
        this.banType = banType;
        return this;
    }

    public ApplyForceOfflineApi setCode(String code) {
        this.code = code;
        return this;
    }
}
