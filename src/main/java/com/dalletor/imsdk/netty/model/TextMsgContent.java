package com.dalletor.imsdk.netty.model;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The content of a text message (types 0 and 10), kept as JSON in {@link MsgBean#getContent()}:
 * the text, the @-mentioned members as a JSON object of uid to name ({@code atInfo}), the
 * server's translation and the translation made on this device. A draft also keeps the @ spans
 * of the input box ({@code atUsers}: maps with start, end, uid and name).
 */
public class TextMsgContent {

    private String content;
    private String atInfo;
    private String translate;
    private String translateLocal;
    private ArrayList<HashMap<String, Object>> atUsers;

    public static TextMsgContent obtain(String text, ArrayList<HashMap<String, Object>> atUsers) {
        TextMsgContent msgContent = new TextMsgContent();
        msgContent.content = text;
        msgContent.atUsers = atUsers;
        // LinkedHashMap keeps the mentions in atUsers order. A uid mentioned twice keeps its first
        // position but takes the last name.
        Map<String, Object> atMap = new LinkedHashMap<>();
        if (atUsers != null) {
            for (HashMap<String, Object> at : atUsers) {
                // Spans without a uid are skipped. The uid becomes a JSON key as text, so 42 gives
                // "42".
                if (at.get("uid") != null) {
                    atMap.put(String.valueOf(at.get("uid")), at.get("name"));
                }
            }
        }
        // With null or empty atUsers this gives "{}", so atInfo is never null after obtain.
        msgContent.atInfo = new Gson().toJson(atMap);
        return msgContent;
    }

    /** Reads the JSON form; text that is not a JSON object gives an empty content. */
    public static TextMsgContent from(String json) {
        TextMsgContent msgContent = null;
        try {
            msgContent = new Gson().fromJson(json, TextMsgContent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson gives null for null or empty input, so a parse failure and empty text both end as
        // an empty content rather than null.
        return msgContent == null ? new TextMsgContent() : msgContent;
    }

    /** The web addresses in the text, in order. */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        // A null or empty text gives an empty list, never null.
        if (TextUtils.isEmpty(content)) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    /** The translation to show: this device's own translation, else the server's. */
    public String getRealShowTranslate() {
        // An empty local translation falls back to the server's, which may itself be null.
        return TextUtils.isEmpty(translateLocal) ? translate : translateLocal;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtInfo() {
        return atInfo;
    }

    public void setAtInfo(String atInfo) {
        this.atInfo = atInfo;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getTranslateLocal() {
        return translateLocal;
    }

    public void setTranslateLocal(String translateLocal) {
        this.translateLocal = translateLocal;
    }

    public ArrayList<HashMap<String, Object>> getAtUsers() {
        return atUsers;
    }
}
