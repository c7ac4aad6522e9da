package unnamed;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

/** Short toasts of the app's texts. */
public final class LiveLog {
    private LiveLog() {
    }

    public static void toast(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void toast(String text) {
        show(text, false);
    }

    public static void show(int resId) {
        ToastUtils.showShort(resId);
    }

    /** A toast of the text, shown on the main thread; centred when asked. */
    private static void show(CharSequence text, boolean center) {
        ThreadUtils.runOnUiThread(() -> {
            Toast toast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }

    public static void showToast(String text) {
        show(text, false);
    }

    public static void showToast(int resId) {
        show(StringUtils.getString(resId), false);
    }

    public static void showToastRes(int resId) {
        show(StringUtils.getString(resId), false);
    }

    public static void showToastText(String text) {
        show(text, false);
    }

    public static void showCenterToast(String text) {
        show(text, true);
    }

    /** Writes the text to the log at info level. */
    public static void i(String text) {
        Log.i("LiveLog", text);
    }
}
