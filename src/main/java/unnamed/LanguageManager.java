package unnamed;

import com.blankj.utilcode.util.SPUtil;

/** The language the user picked for the app; 0 follows the system's. */
public final class LanguageManager {
    private static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public int getLanguageType() {
        // Read from the preferences on every call, so a new choice counts at once; 0 when unset.
        return SPUtil.getInstance().getInt("languageType", 0);
    }
}
