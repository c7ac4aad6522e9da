/*
 * Stand-in for utilcode's SPUtil, which utilcodex does not have: the members the app calls, each
 * handed on to utilcodex's SPUtils (the default shared preferences).
 */
package com.blankj.utilcode.util;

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

    public void put(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }

    public void put(String key, long value, boolean isCommit) {
        SPUtils.getInstance().put(key, value, isCommit);
    }

    public void put(String key, int value, boolean isCommit) {
        SPUtils.getInstance().put(key, value, isCommit);
    }

    public void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public void put(String key, boolean value, boolean isCommit) {
        SPUtils.getInstance().put(key, value, isCommit);
    }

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

    public long getLong(String key) {
        return SPUtils.getInstance().getLong(key);
    }
}
