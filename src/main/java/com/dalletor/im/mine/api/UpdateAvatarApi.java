/*
 * Describes the avatar update request: getApi gives the server path, and getBodyType asks for a
 * JSON body. The values are held in fields set through setters that return this, so they can be
 * chained.
 */
package com.dalletor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Saves the URL of the user's uploaded avatar on the server. */
public class UpdateAvatarApi implements IRequestApi, IRequestType {

    private String avatar;
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/user/updateAvatar";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        // JSON sends the values as a JSON body rather than as form fields.
        return BodyType.JSON;
    }

    public UpdateAvatarApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UpdateAvatarApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
