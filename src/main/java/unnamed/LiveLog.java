package unnamed;

import com.blankj.utilcode.util.ToastUtils;

/** Short toasts of the app's texts. */
public final class LiveLog {
    private LiveLog() {
    }

    public static void toast(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void show(int resId) {
        ToastUtils.showShort(resId);
    }
}
