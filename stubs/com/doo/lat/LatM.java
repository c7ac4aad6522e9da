/*
 * Stand-in for com.doo.lat.LatM, an outside decryption library that cannot be had here. Its
 * cipher is unknown, so it gives no plaintext (null), which its one caller
 * (ResponseInterceptor.modifyResponseBody, itself never called) treats as "leave the body as it is".
 */
package com.doo.lat;

import android.content.Context;

/** Decrypts the "data" field of an API answer. */
public final class LatM {
    private static final LatM INSTANCE = new LatM();

    private LatM() {
    }

    public static LatM getInstance() {
        return INSTANCE;
    }

    /** The system-config answer's data; null: not decrypted. */
    public String dis(Context context, String data) {
        return null;
    }

    /** A tenant's answer data; null: not decrypted. */
    public String dos(Context context, String tenantCode, String data) {
        return null;
    }
}
