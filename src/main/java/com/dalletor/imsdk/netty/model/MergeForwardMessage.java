package com.dalletor.imsdk.netty.model;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The content of a merged forward message (type 18): a title and the forwarded messages, which
 * may themselves be merged forwards. Its wire bytes are its JSON text.
 */
public class MergeForwardMessage {

    private String title;
    private List<MsgBean> msgBeans;

    public MergeForwardMessage(String title, List<MsgBean> msgBeans) {
        this.title = title;
        this.msgBeans = msgBeans;
    }

    /** Reads the wire bytes; unreadable bytes give null. */
    public static MergeForwardMessage from(byte[] bytes) {
        try {
            // Gson skips transient fields, so nested messages come back without their screen state
            // and content caches. Empty text gives null from Gson.
            return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), MergeForwardMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] toByteArray() {
        // Transient fields are left out; a nested game sticker keeps only its Base64 content.
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public String getTitle() {
        return title;
    }

    public List<MsgBean> getMsgBeans() {
        return msgBeans;
    }
}
