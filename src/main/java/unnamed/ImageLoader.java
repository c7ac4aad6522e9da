package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Puts images into image views with Glide: a drawable, a picture file on the device or an address
 * on the web. The placeholder shows while the image loads, the error image when it cannot be had.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        // resId 0 marks a request by address; into() then loads url.
        return new Request(url, 0);
    }

    public Request loadResource(@DrawableRes int resId) {
        return new Request(null, resId);
    }

    /** One image to show, with its options. */
    public static final class Request {
        private final String url;
        private final int resId;
        /**
         * Each option call stores the options it returns, so the chain holds whether Glide changes
         * them in place or returns new ones.
         */
        private RequestOptions options = new RequestOptions();

        private Request(String url, int resId) {
            this.url = url;
            this.resId = resId;
        }

        public Request placeholder(@DrawableRes int placeholder) {
            options = options.placeholder(placeholder);
            return this;
        }

        public Request error(@DrawableRes int error) {
            options = options.error(error);
            return this;
        }

        /**
         * false adds nothing and does not undo an earlier circle crop.
         */
        public Request circleCrop(boolean circleCrop) {
            if (circleCrop) {
                options = options.circleCrop();
            }
            return this;
        }

        public Request roundedRadius(int radius) {
            // Only a positive radius rounds the corners; 0 or less leaves them as they are.
            if (radius > 0) {
                options = options.transform(new RoundedCorners(radius));
            }
            return this;
        }

        public void into(ImageView view) {
            // A non-zero resId wins over url; Android never gives a resource the id 0, so 0 means
            // none.
            RequestBuilder<Drawable> request = resId != 0 ? Glide.with(view).load(resId) : Glide.with(view).load(url);
            request.apply(options).into(view);
        }
    }
}
