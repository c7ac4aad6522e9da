package unnamed;

import com.bumptech.glide.request.transition.Transition;

/** Glide's transition of a loaded resource into its target. */
public interface ImageTransition<R> extends Transition<R> {
}
