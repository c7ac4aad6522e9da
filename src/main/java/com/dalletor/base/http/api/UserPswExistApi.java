package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Asks whether an account (1), mail (2) or phone number (3) has a user, and whether it has a password. */
public class UserPswExistApi implements IRequestApi, IRequestType {

    /**
     * The account, mail or phone number itself, read as loginType says.
     */
    private String loginInfo;
    /**
     * Integer, so an unset type stays null rather than 0.
     */
    private Integer loginType;
    /**
     * Used with phone numbers (type 3).
     */
    private String areaCode;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/userPswExist";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UserPswExistApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public UserPswExistApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public UserPswExistApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    /** The answer; the field names are the server's. */
    public static class Response {
        /**
         * The names userExit and pwdExit are the keys the answer is read by; renaming them stops
         * the answer from filling them.
         */
        private boolean userExit;
        private boolean pwdExit;

        public boolean isUserExit() {
            return userExit;
        }

        public boolean isPwdExit() {
            return pwdExit;
        }
    }
}
