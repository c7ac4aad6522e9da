/*
 * Helpers for media picked in chat. openMediaPicker opens PictureSelector for images and videos,
 * with the picker's images loaded through IMAGE_ENGINE, which uses ImageLoader and Glide.
 * getMediaFile resolves a picked item to a readable file, and createVideoThumbnail writes a JPEG
 * of a video's frame into the app cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;

/** The chat's picked media: the picker (PictureSelector), the picked files and video thumbnails. */
public final class MediaFileUtils {
    private MediaFileUtils() {
    }

    /** The picked item's file, or null when it cannot be read. */
    public static File getMediaFile(Context context, LocalMedia media) {
        // The real path is preferred, with the available path as the fallback when it is empty.
        String path = TextUtils.isEmpty(media.getRealPath()) ? media.getAvailablePath() : media.getRealPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A path that exists but cannot be read gives null, the same as no path at all.
        return file.canRead() ? file : null;
    }

    /** A JPEG of the video's first frame in the cache directory, or null. */
    @SuppressWarnings("deprecation")
    public static File createVideoThumbnail(Context context, File video) {
        // Returns null when the video cannot be decoded; in that case no file is written.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        // The name comes from the video's name, so thumbnailing the same video again overwrites
        // the same cache file.
        File thumb = new File(context.getCacheDir(), video.getName() + "_thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // JPEG at quality 80. The stream closes on every path, and any write error yields
            // null.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb;
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the picker for images and videos of at most maxSizeMb each. */
    public static void openMediaPicker(Activity activity, long maxSizeMb, OnResultCallbackListener<LocalMedia> callback) {
        // Allows up to 9 items. The size limit is passed as maxSizeMb * 1024, so 20 becomes 20480.
        // IMAGE_ENGINE is declared below, but static fields are initialised when the class loads,
        // so it is set before this runs.
        PictureSelector.create(activity).openGallery(SelectMimeType.ofAll()).setImageEngine(IMAGE_ENGINE).setMaxSelectNum(9)
                .setFilterMaxFileSize(maxSizeMb * 1024).forResult(callback);
    }

    /** The picker's thumbnails, albums and previews, loaded with Glide through ImageLoader. */
    private static final ImageEngine IMAGE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            ImageLoader.getInstance().load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // The size hints are ignored; every load variant falls through to the plain loadImage.
            loadImage(context, url, imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pausing and resuming apply to Glide's requests bound to the given context.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };
}
