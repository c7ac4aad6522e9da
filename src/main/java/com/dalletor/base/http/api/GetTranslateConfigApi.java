package com.dalletor.base.http.api;

/** The translate settings saved on the server, one Bean per user and dialog. */
public class GetTranslateConfigApi {

    /**
     * One dialog's settings: channel, targetLang and translateSwitch for what the user sends, the
     * receive* fields for what the user receives; a switch is on when nonzero.
     */
    public static class Bean {
        private String id;
        private String userUid;
        private String dialogId;
        private String channel;
        private String channelName;
        private String targetLang;
        private String targetLangName;
        private int translateSwitch;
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
