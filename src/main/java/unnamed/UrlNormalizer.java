package unnamed;

import java.util.Locale;

/** Puts a typed web address into the form that is stored: trimmed, with a lower-case scheme (https when none). */
public final class UrlNormalizer {

    private UrlNormalizer() {
    }

    public static String normalize(String url) {
        String trimmed = url.trim();
        int scheme = trimmed.indexOf("://");
        if (scheme < 0) {
            return "https://" + trimmed;
        }
        return trimmed.substring(0, scheme).toLowerCase(Locale.ROOT) + trimmed.substring(scheme);
    }
}
