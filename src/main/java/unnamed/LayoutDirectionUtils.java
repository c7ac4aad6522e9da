package unnamed;

import android.content.Context;
import android.view.View;

/** Sizes in pixels and the layout direction of the screens. */
public final class LayoutDirectionUtils {
    private LayoutDirectionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the screen reads right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
