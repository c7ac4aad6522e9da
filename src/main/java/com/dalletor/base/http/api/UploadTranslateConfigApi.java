/*
 * Carries one dialog's translate setting to the server as a JSON body. Callers chain the setters,
 * each of which returns this, and the hjq http library sends the fields to the path that getApi
 * gives. The send-side group and the receive-side group are set independently, so a request can
 * carry either or both.
 */
package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that saves one dialog's translate settings on the server: channel, targetLang and translateSwitch for
 * what the user sends, the receive* fields for what the user receives. Answers the setting's id.
 */
public class UploadTranslateConfigApi implements IRequestApi, IRequestType {

    /**
     * Stays null unless setId is called.
     */
    private String id;
    private String userUid;
    private String dialogId;
    /**
     * Primitive int, so it holds 0 whenever setLevel is never called.
     */
    private int level;
    private String channel;
    /**
     * Each code field here has a matching *Name field, so the code and its display name travel
     * together.
     */
    private String channelName;
    private String targetLang;
    private String targetLangName;
    /**
     * An int rather than a boolean, and 0 unless setTranslateSwitch is called.
     */
    private int translateSwitch;
    /**
     * These four receive* fields mirror channel, channelName, targetLang and targetLangName for
     * what the user receives. They are set apart from the send-side fields.
     */
    private String receiveChannel;
    private String receiveChannelName;
    private String receiveTargetLang;
    private String receiveTargetLangName;
    /**
     * Like translateSwitch, this defaults to 0 when it is not set.
     */
    private int receiveTranslateSwitch;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/translate/uploadConfig";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        // JSON rather than a form, so all the fields above go out as one JSON object.
        return BodyType.JSON;
    }

    public UploadTranslateConfigApi setId(String id) {
        this.id = id;
        return this;
    }

    public UploadTranslateConfigApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public UploadTranslateConfigApi setDialogId(String dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public UploadTranslateConfigApi setLevel(int level) {
        this.level = level;
        return this;
    }

    public UploadTranslateConfigApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public UploadTranslateConfigApi setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public UploadTranslateConfigApi setTargetLang(String targetLang) {
        this.targetLang = targetLang;
        return this;
    }

    public UploadTranslateConfigApi setTargetLangName(String targetLangName) {
        this.targetLangName = targetLangName;
        return this;
    }

    public UploadTranslateConfigApi setTranslateSwitch(int translateSwitch) {
        this.translateSwitch = translateSwitch;
        return this;
    }

    public UploadTranslateConfigApi setReceiveChannel(String receiveChannel) {
        this.receiveChannel = receiveChannel;
        return this;
    }

    public UploadTranslateConfigApi setReceiveChannelName(String receiveChannelName) {
        this.receiveChannelName = receiveChannelName;
        return this;
    }

    public UploadTranslateConfigApi setReceiveTargetLang(String receiveTargetLang) {
        this.receiveTargetLang = receiveTargetLang;
        return this;
    }

    public UploadTranslateConfigApi setReceiveTargetLangName(String receiveTargetLangName) {
        this.receiveTargetLangName = receiveTargetLangName;
        return this;
    }

    public UploadTranslateConfigApi setReceiveTranslateSwitch(int receiveTranslateSwitch) {
        this.receiveTranslateSwitch = receiveTranslateSwitch;
        return this;
    }
}
