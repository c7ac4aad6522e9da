/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served): the answer to a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all is true when every asked permission is. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never is true when Android will not ask again for one of them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
