package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** A Glide target that only takes the loaded resource; clearing leaves what it showed. */
public abstract class DrawableTarget<T> extends CustomTarget<T> {

    public abstract void onResourceReady(@NonNull T resource, @Nullable ImageTransition<? super T> transition);

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        ImageTransition<T> imageTransition = transition == null ? null : transition::transition;
        onResourceReady(resource, imageTransition);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
