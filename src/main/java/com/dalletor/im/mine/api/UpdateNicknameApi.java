/*
 * Describes the nickname update request: getApi gives the server path, and getBodyType asks for a
 * JSON body. ModifyNicknameActivity fills it by chaining both setters, which return this.
 */
package com.dalletor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Saves the user's new nickname on the server. */
public class UpdateNicknameApi implements IRequestApi, IRequestType {

    private String nickname;
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/updateNickname";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        // JSON sends the values as a JSON body rather than as form fields.
        return BodyType.JSON;
    }

    public UpdateNicknameApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UpdateNicknameApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
