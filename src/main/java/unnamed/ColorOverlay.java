/*
 * A Glide transformation that redraws the source bitmap through a colour filter into a pooled
 * bitmap of the same size. It feeds the colour into the disk cache key, so each colour is cached
 * apart.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Lays a colour over the bitmap's pixels (a translucent dark colour darkens it). */
public class ColorOverlay extends BitmapTransformation {
    private static final String ID = "unnamed.ColorOverlay";
    private final int color;

    public ColorOverlay(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output takes the source's own size, not outWidth and outHeight, and ARGB_8888 keeps
        // the source's alpha.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP paints the colour only where the source has pixels, so fully transparent areas
        // stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, colour 0x80000000 gives the key text ID followed by -2147483648, since the
        // int is appended in decimal.
        messageDigest.update((ID + color).getBytes(StandardCharsets.UTF_8));
    }
}
