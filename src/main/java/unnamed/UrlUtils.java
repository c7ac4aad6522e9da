package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

/** Checks on web addresses. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** Whether the text is one web address (with or without its scheme). */
    public static boolean isUrl(String text) {
        // Null and empty text are never URLs. matches() needs the whole text to match, not just a
        // part of it.
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text).matches();
    }
}
