package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for signing in with an account, mail or phone number (loginType 1, 2 or 3; a phone
 * number with its area code) and its password, answered as a
 * {@link com.dalletor.base.http.model.LoginModel}.
 */
public class LoginApi implements IRequestApi, IRequestType {

    /**
     * The account, mail or phone number, read according to loginType.
     */
    private String loginInfo;
    private String password;
    /**
     * 1 account, 2 mail, 3 phone number.
     */
    private int loginType;
    /**
     * Goes with a phone number, loginType 3.
     */
    private String areaCode;

    @NonNull
    @Override
    public String getApi() {
        return "/auth/account/login";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public LoginApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }
}
