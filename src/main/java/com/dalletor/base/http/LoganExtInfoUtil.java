package com.dalletor.base.http;

import unnamed.AppPreferences;

/** Ties the uploaded logs to the enterprise whose server the app now uses. */
public final class LoganExtInfoUtil {
    private LoganExtInfoUtil() {
    }

    public static void bindLoganExtInfo() {
        // Copies the enterprise id as it is now; call again after the enterprise changes.
        AppPreferences.getInstance().setLoganEnterpriseId(AppPreferences.getInstance().getEnterpriseId());
    }
}
