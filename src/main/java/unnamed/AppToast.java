package unnamed;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

/** Short toasts of the app's texts; logLive writes the live room's log lines. */
public final class AppToast {
    private AppToast() {
    }

    public static void toast(int resId) {
        // ToastUtils' own short toast, unlike the other methods, which go through show.
        ToastUtils.showShort(resId);
    }

    /** A toast of the text, shown on the main thread; centred when asked. */
    private static void show(CharSequence text, boolean center) {
        // Posted to the main thread, so show may be called from any thread.
        ThreadUtils.runOnUiThread(() -> {
            Toast toast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT);
            if (center) {
                // Offsets of 0,0 put it at the screen's centre.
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

    public static void showCenterToast(String text) {
        show(text, true);
    }

    /** Writes the text to the live room's log at info level. */
    public static void logLive(String text) {
        Log.i("LiveLog", text);
    }
}
