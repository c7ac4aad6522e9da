package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request that translates a text through a channel into a language, charged to the user. Answers the translation;
 * fails with 40056 when the user has no binding to the channel and 40422 when the balance is used up.
 */
public class TranslateTextApi implements IRequestApi, IRequestType {

    /**
     * The user charged for the translation; a used-up balance answers 40422.
     */
    private String userUid;
    /**
     * A channel the user has no binding to answers 40056 instead of a translation.
     */
    private String channel;
    /**
     * The language the text is translated into.
     */
    private String targetLang;
    private String text;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/translate/text";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public TranslateTextApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public TranslateTextApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TranslateTextApi setTargetLang(String targetLang) {
        this.targetLang = targetLang;
        return this;
    }

    public TranslateTextApi setText(String text) {
        this.text = text;
        return this;
    }
}
