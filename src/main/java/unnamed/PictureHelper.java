package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks one picture from the device's gallery with PictureSelector. The pick reaches the listener
 * compressed: a JPEG in the app's storage whose longer side is at most MAX_SIDE, as its compress path.
 */
public final class PictureHelper {
    /**
     * Longest side, in pixels, that a picked picture is scaled down to.
     */
    private static final int MAX_SIDE = 1080;
    /**
     * JPEG quality on the 0 to 100 scale.
     */
    private static final int QUALITY = 80;

    private PictureHelper() {
    }

    /**
     * Single image only, from the system gallery; the listener gets the pick after compress has
     * run on it.
     */
    public static void openGallery(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine((CompressFileEngine) PictureHelper::compress)
                .forSystemResult(listener);
    }

    /** Hands back each source (under the path PictureSelector knows it by) with its copy, or null. */
    private static void compress(Context context, ArrayList<Uri> sources, OnKeyValueResultCallbackListener call) {
        for (Uri source : sources) {
            // PictureSelector matches results by this key: a file URI by its plain path, any other
            // by the whole URI string.
            String key = "file".equals(source.getScheme()) ? source.getPath() : source.toString();
            // A null result, from an unreadable or undecodable source, is still reported, so every
            // source gets an answer.
            call.onCallback(key, compress(context, source));
        }
    }

    /**
     * Returns the JPEG's absolute path, or null when the source cannot be decoded or an IO error
     * occurs.
     */
    private static String compress(Context context, Uri source) {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // Only shrinks, never enlarges: a 4000x3000 photo gives scale 0.27 and becomes
            // 1080x810; an 800x600 one keeps scale 1.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            // PictureSelector keeps a copy only when it lies in the app's own storage (Android/data/)
            File out = new File(context.getExternalFilesDir("compress"), System.nanoTime() + ".jpg");
            // The nanoTime name gives each call a new file, so earlier copies are not overwritten.
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
