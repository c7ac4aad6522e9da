/*
 * Stand-in for a PictureSelector helper that v3.11.1 does not have: whether the screen is in night
 * (dark) mode.
 */
package com.luck.picture.lib.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class UiModeUtil {
    private UiModeUtil() {
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
