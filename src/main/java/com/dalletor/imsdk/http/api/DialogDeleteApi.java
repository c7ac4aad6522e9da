package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Deletes conversations of one chat type of the user, given as peer ids separated by commas. */
public class DialogDeleteApi implements IRequestApi, IRequestType {

    /** 1 single chat, 2 group chat. */
    private int chatType;
    /**
     * Example: two peers are sent as "a,b". Every id listed is deleted under the one chatType
     * above.
     */
    private String peerUids;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/delete";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public DialogDeleteApi setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    public DialogDeleteApi setPeerUids(String peerUids) {
        this.peerUids = peerUids;
        return this;
    }
}
