package com.dalletor.im;

import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.KeyValueStore;

/**
 * The app as Robolectric starts it for each test (it takes Test + the application's name): a fresh
 * install, so utilcode's preference stores and the cached token of an earlier test are forgotten.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            stores.setAccessible(true);
            ((Map<?, ?>) stores.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        KeyValueStore.getInstance().getAll().clear();
        super.onCreate();
    }
}
