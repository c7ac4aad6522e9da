package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

/** Applies the bitmap transformations one after the other, in the order given. */
public class CompositeTransformation extends MultiTransformation<Bitmap> {
    @SafeVarargs
    public CompositeTransformation(Transformation<Bitmap>... transformations) {
        super(transformations);
    }
}
