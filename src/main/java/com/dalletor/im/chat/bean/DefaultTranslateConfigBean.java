/*
 * Holds four strings: a channel and a target language for received messages, each as a code and a
 * display name.
 */
package com.dalletor.im.chat.bean;

/** The user's default translation of received messages, as saved under "TranslateDefaultConfig_" + uid. */
public class DefaultTranslateConfigBean {
    /**
     * No constructor or setter assigns these fields, so each getter returns null unless they are
     * filled by reflection.
     */
    private String receiveChannel;
    private String receiveChannelName;
    private String receiveTargetLang;
    private String receiveTargetLangName;

    public String getReceiveChannel() {
        return receiveChannel;
    }

    public String getReceiveChannelName() {
        return receiveChannelName;
    }

    public String getReceiveTargetLang() {
        return receiveTargetLang;
    }

    public String getReceiveTargetLangName() {
        return receiveTargetLangName;
    }
}
