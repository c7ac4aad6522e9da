package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtil;
import com.dalletor.imsdk.netty.model.TextMsgContent;

import java.util.ArrayList;
import java.util.HashMap;

/** The unsent text of each chat of the current user, kept with its @ marks as a text message's JSON. */
public class DraftManager {
    private static final DraftManager INSTANCE = new DraftManager();

    public static DraftManager getInstance() {
        return INSTANCE;
    }

    private static String key(String chatId) {
        // The key includes the user as well as the chat, so another login on the device never sees
        // these drafts. For example, user 7 and chat g1 give "draft_7_g1".
        return "draft_" + ImChatSdk.getConfig().getUserId() + "_" + chatId;
    }

    /** The draft as TextMsgContent JSON, or "" when there is none. */
    public String getDraft(String chatId) {
        return SPUtil.getInstance().getString(key(chatId), "");
    }

    /** Keeps the text and its @ marks; an empty text drops the draft. */
    public void saveDraft(String chatId, String text, ArrayList<HashMap<String, Object>> atInfo) {
        // Stores "" rather than removing the key. getDraft returns the same "" when no draft
        // exists.
        SPUtil.getInstance().put(key(chatId), TextUtils.isEmpty(text) ? ""
                : JsonUtils.getGson().toJson(TextMsgContent.obtain(text, atInfo)));
    }
}
