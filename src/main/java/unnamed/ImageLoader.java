package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.File;

/**
 * Puts images into image views: a drawable, or a picture file on the device; an address that is
 * not a file here shows the placeholder, then the error image.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url, 0);
    }

    public Request loadResource(@DrawableRes int resId) {
        return new Request(null, resId);
    }

    /** One image to show, with its options. */
    public static final class Request {
        private final String url;
        private final int resId;
        private int placeholder;
        private int error;

        private Request(String url, int resId) {
            this.url = url;
            this.resId = resId;
        }

        public Request placeholder(@DrawableRes int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Request error(@DrawableRes int error) {
            this.error = error;
            return this;
        }

        public Request circleCrop(boolean circleCrop) {
            return this;
        }

        public Request roundedRadius(int radius) {
            return this;
        }

        public void into(ImageView view) {
            if (resId != 0) {
                view.setImageResource(resId);
                return;
            }
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (!TextUtils.isEmpty(url) && new File(url).isFile()) {
                view.setImageBitmap(BitmapFactory.decodeFile(url));
            } else if (error != 0) {
                view.setImageResource(error);
            }
        }
    }
}
