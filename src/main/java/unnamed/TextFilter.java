package unnamed;

import android.text.TextUtils;

/** The sensitive-word filter of sent text: each word of the enterprise's list (comma-separated) becomes asterisks. */
public final class TextFilter {
    private TextFilter() {
    }

    public static String filter(String text) {
        String result = text;
        // An empty setting splits into one empty word, which is skipped.
        for (String word : AppPreferences.getInstance().getSensitiveWord().split(",")) {
            word = word.trim();
            if (!TextUtils.isEmpty(word)) {
                // A literal, case-sensitive replace, applied in list order. With word "b", "abc"
                // becomes "a*c".
                result = result.replace(word, "*".repeat(word.length()));
            }
        }
        return result;
    }
}
