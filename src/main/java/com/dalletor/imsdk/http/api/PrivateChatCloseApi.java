/*
 * Builds the call that closes a private chat between two users, carrying both uids and an action
 * code as JSON. The acting user is named explicitly through userUid rather than taken from the
 * session.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request that closes the signed-in user's private chat with a friend, with the given action. */
public class PrivateChatCloseApi implements IRequestApi, IRequestType {

    private String userUid;
    private String friendUid;
    /**
     * Sent as given with no range check, and it defaults to 0 when setActionId is not called.
     */
    private int actionId;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/closePrivateChat";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public PrivateChatCloseApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public PrivateChatCloseApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    public PrivateChatCloseApi setActionId(int actionId) {
        this.actionId = actionId;
        return this;
    }
}
