package unnamed;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/** Intents for screens named by class, for screens of other modules the caller cannot import. */
public final class ActivityRouter {
    private ActivityRouter() {
    }

    public static Intent intentFor(String className) {
        // Resolves in the app's own package; an unknown class fails only at startActivity.
        return new Intent().setClassName(Utils.getApp(), className);
    }
}
