package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** Shows a chat's images and videos, starting at one of them, in the system's viewer. */
public final class MediaPreviewer {
    private MediaPreviewer() {
    }

    public static void preview(Context context, List<PreviewItem> items, int startIndex) {
        // An empty list shows nothing.
        if (items.isEmpty()) {
            return;
        }
        // A startIndex past the end shows the last item, e.g. index 7 of 3 items shows the third.
        PreviewItem item = items.get(Math.min(startIndex, items.size() - 1));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(item.url), item.isVideo ? "video/*" : "image/*");
        context.startActivity(intent);
    }
}
