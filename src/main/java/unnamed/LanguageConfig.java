package unnamed;

import com.blankj.utilcode.util.SPUtils;

/** The app's language choice: 0 follows the system, 1 and 2 are Chinese, others English. */
public final class LanguageConfig {
    private static final LanguageConfig INSTANCE = new LanguageConfig();

    private LanguageConfig() {
    }

    public static LanguageConfig getInstance() {
        return INSTANCE;
    }

    public int getLanguageType() {
        // Read from the preferences on every call, so a new choice counts at once; 0 when unset.
        return SPUtils.getInstance().getInt("languageType", 0);
    }
}
