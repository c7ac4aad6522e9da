package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps whitespace out of a login field: typed or pasted spaces, tabs and line breaks are dropped. */
public class InputCharFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null while nothing is dropped; returning null tells Android to accept the input
        // unchanged.
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                if (kept == null) {
                    // On the first whitespace, copy the characters before it.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(source.charAt(i));
            }
        }
        return kept;
    }
}
