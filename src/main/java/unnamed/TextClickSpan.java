package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.dalletor.base.R;

/** A link inside a text: drawn in the app's primary colour without an underline. */
public abstract class TextClickSpan extends ClickableSpan {
    private final Context context;

    public TextClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is resolved from the context on each draw. Clicks are left to the subclass's
        // onClick.
        ds.setColor(ContextCompat.getColor(context, R.color.color_primary));
        ds.setUnderlineText(false);
    }
}
