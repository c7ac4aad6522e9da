package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Sizes in pixels and the layout direction of the screens. */
public final class LayoutDirectionUtils {
    private LayoutDirectionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel, e.g. 10dp at density 2.75 is 27.5, giving 28px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the screen reads right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Lays the screen out in the direction its locale reads. */
    public static void apply(Activity activity) {
        // Sets the decor view to the configuration's direction, so child views that inherit
        // direction follow the locale.
        activity.getWindow().getDecorView().setLayoutDirection(activity.getResources().getConfiguration().getLayoutDirection());
    }

    /**
     * Sizes a popup's content: the given width and height (when above 0), each kept within its
     * maximum (when above 0); then runs after, when given.
     */
    public static void applyPopupSize(ViewGroup content, int maxWidth, int maxHeight, int popupWidth, int popupHeight,
                                      Runnable after) {
        // The content must already have layout params; a size of 0 or less leaves that dimension
        // as it was.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (popupWidth > 0) {
            // A maximum of 0 or less means no cap; e.g. width 500 with maximum 400 gives 400.
            params.width = maxWidth > 0 ? Math.min(popupWidth, maxWidth) : popupWidth;
        }
        if (popupHeight > 0) {
            params.height = maxHeight > 0 ? Math.min(popupHeight, maxHeight) : popupHeight;
        }
        content.setLayoutParams(params);
        if (after != null) {
            after.run();
        }
    }
}
