/*
 * Stand-in for Tencent MMKV (its native code does not run on the JVM): a named key-value store kept
 * in the app's shared preferences of that name. mmkvWithID gives the store of an id.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class MMKV {
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The store of this id. */
    public static MMKV mmkvWithID(String id) {
        // No MMKV.initialize call is needed before this, unlike MMKV, which throws until it has
        // been initialized.
        return new MMKV(Utils.getApp().getSharedPreferences(id, Context.MODE_PRIVATE));
    }

    public boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public void clearAll() {
        preferences.edit().clear().commit();
    }

    /** Nothing is held apart from the preferences, so there is no memory cache to drop. */
    public void clearMemoryCache() {
    }
}
