package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

/** Whether a picked image or video is over the upload limit (MB, saved at login; 200 when unset or 0), so it goes as a file. */
public final class MediaSizeChecker {
    private MediaSizeChecker() {
    }

    private static long maxBytes() {
        long mb;
        // A missing or unparsable setting counts as 0, and 0 or less means 200 MB.
        try {
            mb = Long.parseLong(AppPreferences.getInstance().getMaxUpImageVideoFileSize());
        } catch (Exception e) {
            mb = 0;
        }
        if (mb <= 0) {
            mb = 200;
        }
        // e.g. 200 MB is 209715200 bytes.
        return mb * 1024 * 1024;
    }

    public static boolean isVideoOversize(long bytes) {
        return bytes > maxBytes();
    }

    public static boolean isImageOversize(LocalMedia media, long bytes) {
        // media is not consulted; images and videos share the same limit.
        return bytes > maxBytes();
    }
}
