/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served): the names of the permissions the
 * app asks for.
 */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String CAMERA = Manifest.permission.CAMERA;

    private Permission() {
    }
}
