package com.dalletor.base.translate;

import com.blankj.utilcode.util.SPUtil;

import unnamed.JsonUtils;

/**
 * Keeps each user's translate settings per dialog: the chat setting (what the user sends is
 * translated) and the auto setting (what the user receives is translated), stored as JSON.
 */
public class TranslateManager {
    private static final TranslateManager INSTANCE = new TranslateManager();

    private TranslateManager() {
    }

    public static TranslateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the whole send-side setting; every field comes from the arguments.
     */
    public void updateChatTranslateSetting(String uid, String dialogId, String channelCode, String channelName,
                                           String languageCode, String languageName, boolean open, String translateId) {
        TranslateEntity entity = new TranslateEntity();
        entity.setTranslateChannelCode(channelCode);
        entity.setTranslateChannelName(channelName);
        entity.setTranslateLanguageCode(languageCode);
        entity.setTranslateLanguageName(languageName);
        entity.setOpenTranslate(open);
        entity.setTranslateId(translateId);
        save("translateChat", uid, dialogId, entity);
    }

    /**
     * Stores the entity as given; null fields stay null.
     */
    public void updateAutoTranslateSetting(String uid, String dialogId, TranslateEntity entity) {
        save("translateAuto", uid, dialogId, entity);
    }

    /** The receive-side setting of the dialog, or null when none is saved. */
    public TranslateEntity getAutoTranslateSetting(String uid, String dialogId) {
        return load("translateAuto", uid, dialogId);
    }

    /** The send-side setting of the dialog, or null when none is saved. */
    public TranslateEntity getChatTranslateSetting(String uid, String dialogId) {
        return load("translateChat", uid, dialogId);
    }

    /** Turns the receive-side translation on or off, keeping the rest of the setting. */
    public void updateAutoTranslateSetting(String uid, String dialogId, boolean open) {
        // Load, switch, save: with nothing saved, a new setting holding only the switch is stored.
        save("translateAuto", uid, dialogId, switched(load("translateAuto", uid, dialogId), open));
    }

    /** Turns the send-side translation on or off, keeping the rest of the setting; returns the saved setting. */
    public TranslateEntity updateChatTranslateSetting(String uid, String dialogId, boolean open) {
        // With nothing saved, the returned setting has only the switch set.
        TranslateEntity entity = switched(load("translateChat", uid, dialogId), open);
        save("translateChat", uid, dialogId, entity);
        return entity;
    }

    /**
     * null becomes an empty setting, so switching works before anything is saved.
     */
    private static TranslateEntity switched(TranslateEntity entity, boolean open) {
        if (entity == null) {
            entity = new TranslateEntity();
        }
        entity.setOpenTranslate(open);
        return entity;
    }

    private static TranslateEntity load(String kind, String uid, String dialogId) {
        // Key example: kind "translateChat", uid "u1", dialog "d9" give "translateChat_u1_d9".
        String json = SPUtil.getInstance().getString(kind + "_" + uid + "_" + dialogId, "");
        // The empty default stands for "nothing saved" and yields null.
        return json.isEmpty() ? null : JsonUtils.getGson().fromJson(json, TranslateEntity.class);
    }

    private static void save(String kind, String uid, String dialogId, TranslateEntity entity) {
        SPUtil.getInstance().put(kind + "_" + uid + "_" + dialogId, JsonUtils.getGson().toJson(entity), true);
    }
}
