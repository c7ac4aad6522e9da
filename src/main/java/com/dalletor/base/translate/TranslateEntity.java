/*
 * A plain holder of one dialog's translate setting, which TranslateManager writes and reads whole
 * as JSON through Gson. The field names therefore double as the stored keys, and renaming a field
 * stops saved settings from filling it.
 */
package com.dalletor.base.translate;

/** One dialog's translate setting: the channel, the target language, on or off, and its server id. */
public class TranslateEntity {
    /**
     * The server's id for this setting, null until it is set.
     */
    private String translateId;
    /**
     * The channel and the language each keep a code and a display name side by side.
     */
    private String translateChannelCode;
    private String translateChannelName;
    private String translateLanguageCode;
    private String translateLanguageName;
    /**
     * false by default, so a newly made setting starts switched off.
     */
    private boolean openTranslate;

    public String getTranslateId() {
        return translateId;
    }

    public void setTranslateId(String translateId) {
        this.translateId = translateId;
    }

    public String getTranslateChannelCode() {
        return translateChannelCode;
    }

    public void setTranslateChannelCode(String translateChannelCode) {
        this.translateChannelCode = translateChannelCode;
    }

    public String getTranslateChannelName() {
        return translateChannelName;
    }

    public void setTranslateChannelName(String translateChannelName) {
        this.translateChannelName = translateChannelName;
    }

    public String getTranslateLanguageCode() {
        return translateLanguageCode;
    }

    public void setTranslateLanguageCode(String translateLanguageCode) {
        this.translateLanguageCode = translateLanguageCode;
    }

    public String getTranslateLanguageName() {
        return translateLanguageName;
    }

    public void setTranslateLanguageName(String translateLanguageName) {
        this.translateLanguageName = translateLanguageName;
    }

    public boolean isOpenTranslate() {
        return openTranslate;
    }

    public void setOpenTranslate(boolean openTranslate) {
        this.openTranslate = openTranslate;
    }
}
