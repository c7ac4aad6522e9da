package unnamed;

import android.content.Context;
import android.text.InputFilter;

/** Cuts a text view's text to a number of characters. */
public class TextLengthFilter extends InputFilter.LengthFilter {
    public TextLengthFilter(Context context, int max) {
        // Counts chars, so a character outside the BMP uses two of max.
        super(max);
    }
}
