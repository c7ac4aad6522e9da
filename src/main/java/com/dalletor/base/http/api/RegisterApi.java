/*
 * Describes one register call for the hjq http library: callers chain the setters, each of which
 * returns this, and the library sends the fields as a JSON body to the path that getApi gives.
 */
package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Registers an account (1), mail (2) or phone number (3, with its area code) with a password; answers the new uid. */
public class RegisterApi implements IRequestApi, IRequestType {

    /**
     * Boxed Integer, so it stays null until setRegisterType is called, where an int would hold 0.
     */
    private Integer registerType;
    private String account;
    private String areaCode;
    private String password;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/register";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Takes a plain int and boxes it into the field.
     */
    public RegisterApi setRegisterType(int registerType) {
        this.registerType = registerType;
        return this;
    }

    public RegisterApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public RegisterApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
