/*
 * Request for one of the signed-in user's conversations, sent as a JSON body that holds only
 * peerUid. The peerUid is the friend uid or group id that DialogListApi.DialogDTO uses for the
 * conversation.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request for one conversation of the user, answered as a {@link DialogListApi.DialogDTO}. */
public class DialogInfoApi implements IRequestApi, IRequestType {

    private String peerUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/info";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public DialogInfoApi setPeerUid(String peerUid) {
        this.peerUid = peerUid;
        return this;
    }
}
