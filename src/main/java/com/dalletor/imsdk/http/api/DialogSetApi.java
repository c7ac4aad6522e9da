/*
 * Builds a partial update of one conversation for the dialogs/set path. peerUid picks the
 * conversation, and each setter call fills one more field of the JSON body; the setters return the
 * request so they can be chained.
 */
package com.dalletor.imsdk.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Changes one conversation of the user: only the fields set are sent and changed. Answered as the
 * changed {@link DialogListApi.DialogDTO}.
 */
public class DialogSetApi implements IRequestApi, IRequestType {

    private String peerUid;
    /**
     * The flags and counts are boxed types, so a field that was never set stays null and can be
     * told apart from an explicit false or 0.
     */
    private Boolean top;
    private Boolean disturb;
    private Boolean hidden;
    private Integer readTag;
    private Integer unReadCount;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/dialogs/set";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public DialogSetApi setPeerUid(String peerUid) {
        this.peerUid = peerUid;
        return this;
    }

    public DialogSetApi setTop(Boolean top) {
        this.top = top;
        return this;
    }

    public DialogSetApi setDisturb(Boolean disturb) {
        this.disturb = disturb;
        return this;
    }

    public DialogSetApi setHidden(Boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public DialogSetApi setReadTag(Integer readTag) {
        this.readTag = readTag;
        return this;
    }

    public DialogSetApi setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
        return this;
    }
}
