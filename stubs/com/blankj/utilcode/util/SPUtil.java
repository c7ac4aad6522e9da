/*
 * Stand-in for the app's SPUtil, which AndroidUtilCode does not have (it names the class SPUtils):
 * every call is handed on to SPUtils' default store, so the values live in SharedPreferences and
 * survive a restart.
 */
package com.blankj.utilcode.util;

/** The app's key/value settings: SPUtils' default store under the app's own name. */
public final class SPUtil {
    private static final SPUtil INSTANCE = new SPUtil();

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public void put(String key, String value, boolean isCommit) {
        SPUtils.getInstance().put(key, value, isCommit);
    }

    public void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public void put(String key, boolean value, boolean isCommit) {
        SPUtils.getInstance().put(key, value, isCommit);
    }

    public void put(String key, int value, boolean isCommit) {
        SPUtils.getInstance().put(key, value, isCommit);
    }

    public void put(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }

    /** "" when the key is absent. */
    public String getString(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public String getString(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    /** -1 when the key is absent. */
    public long getLong(String key) {
        return SPUtils.getInstance().getLong(key);
    }
}
