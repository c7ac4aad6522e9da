/*
 * Fetches one user's saved translate settings. The caller sets userUid, and the request goes out
 * as a JSON body. Each returned Bean describes one dialog's sending and receiving choices, with
 * codes beside their readable names.
 */
package com.dalletor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/** Request for the user's translate settings saved on the server, answered as one Bean per dialog. */
public class GetTranslateConfigApi implements IRequestApi, IRequestType {

    /**
     * The only request field; its value picks whose settings come back.
     */
    private String userUid;

    @NonNull
    @Override
    public String getApi() {
        return "/biz/translate/getConfigList";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GetTranslateConfigApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * One dialog's settings: channel, targetLang and translateSwitch for what the user sends, the
     * receive* fields for what the user receives; a switch is on when nonzero.
     */
    public static class Bean {
        private String id;
        private String userUid;
        /**
         * dialogId ties the settings to one dialog, so a dialog's Bean can be found by it.
         */
        private String dialogId;
        /**
         * Each code field, such as channel or targetLang, has a matching Name field holding its
         * readable text.
         */
        private String channel;
        private String channelName;
        private String targetLang;
        private String targetLangName;
        /**
         * An int switch absent from the answer keeps Java's default 0, which counts as off.
         */
        private int translateSwitch;
        /**
         * The receive fields mirror the send fields one to one and can hold different values, so
         * sending and receiving may use different channels and languages.
         */
        private String receiveChannel;
        private String receiveChannelName;
        private String receiveTargetLang;
        private String receiveTargetLangName;
        private int receiveTranslateSwitch;

        public String getId() {
            return id;
        }

        public String getUserUid() {
            return userUid;
        }

        public String getDialogId() {
            return dialogId;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getTargetLang() {
            return targetLang;
        }

        public String getTargetLangName() {
            return targetLangName;
        }

        public int getTranslateSwitch() {
            return translateSwitch;
        }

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

        public int getReceiveTranslateSwitch() {
            return receiveTranslateSwitch;
        }
    }
}
