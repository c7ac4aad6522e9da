package com.dalletor.base.http.model;

/** The signed-in account as the login answer gives it: its token and who it is. */
public class LoginModel {
    /**
     * Only token and userUID can be read back; the profile fields can only be set.
     */
    private String token;
    /**
     * Spelled userUID, unlike the userUid of the other classes, as the login answer names it.
     */
    private String userUID;
    private String userName;
    private String nickname;
    private String avatar;

    public String getToken() {
        return token;
    }

    public String getUserUID() {
        return userUID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
