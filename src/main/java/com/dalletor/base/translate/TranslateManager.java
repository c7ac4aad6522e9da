package com.dalletor.base.translate;

import com.blankj.utilcode.util.SPUtil;

import unnamed.GsonProvider;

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

    public void updateAutoTranslateSetting(String uid, String dialogId, TranslateEntity entity) {
        save("translateAuto", uid, dialogId, entity);
    }

    private static void save(String kind, String uid, String dialogId, TranslateEntity entity) {
        SPUtil.getInstance().put(kind + "_" + uid + "_" + dialogId, GsonProvider.getGson().toJson(entity), true);
    }
}
