package com.dalletor.base.quickweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalletor.base.R;
import com.dalletor.base.view.web.MyWebView;
import com.dalletor.base.view.web.WebViewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Floats a quick-web page in a small window over the app (a system overlay, so the app must be
 * allowed to draw over other apps): the page's title on top, the page below it. Tapping the title
 * reopens the page in WebViewActivity, which takes the WebView out of the window.
 */
public final class QuickWebFloatPopHelper {
    public static final QuickWebFloatPopHelper INSTANCE = new QuickWebFloatPopHelper();

    private QuickWebFloatPopHelper() {
    }

    /**
     * Runs onGranted when the app may draw over other apps. Otherwise opens the system's setting
     * where the user allows it, as Android asks for this permission, and runs onDenied (if any).
     */
    public void checkFloatPermission(Activity activity, Function0<Unit> onGranted, Function0<Unit> onDenied) {
        // Below Android 6.0 (API 23) the permission comes at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            onGranted.invoke();
            return;
        }
        // The setting screen opens on its own; this call does not wait for the user's choice.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        // onDenied runs right away, before the user has chosen, so a caller must check again
        // later. onGranted must not be null.
        if (onDenied != null) {
            onDenied.invoke();
        }
    }

    /** Hands the page's WebView to a new floating window and closes the screen it came from. */
    public void showFloat(Activity activity, QuickWebEntity entity, MyWebView webView, boolean fromFloat) {
        // The application context, so the window outlives the activity finished below.
        Context context = activity.getApplicationContext();
        // No parent: the window's size and place come from the params added with it.
        View window = LayoutInflater.from(context).inflate(R.layout.pop_quick_web_float, null);
        // The activity that made the window may be finished by then, so the page opens from
        // whatever activity is on top at the tap.
        window.findViewById(R.id.tv_quick_web_title).setOnClickListener(v -> WebViewActivity.start(ActivityUtils.getTopActivity(), entity));
        // Android 8.0 (API 26) and later need TYPE_APPLICATION_OVERLAY for this kind of window;
        // older ones use TYPE_PHONE. Not focusable, so key input goes to the app beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Sits at the right edge, centered vertically.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(window, params);
        // Bound before finish() so the WebView stays held once its activity is gone.
        QuickWebManager.getInstance().bind(entity, webView, window);
        updateFloat(entity, webView, window);
        // Coming from the float, there is no page screen to close.
        if (!fromFloat) {
            activity.finish();
        }
    }

    /** Shows the page's title in its window and puts its WebView back there. */
    void updateFloat(QuickWebEntity entity, MyWebView webView, View window) {
        ((TextView) window.findViewById(R.id.tv_quick_web_title)).setText(entity.getQaName());
        // A View can have only one parent; adding it to the window while it is still attached
        // elsewhere throws IllegalStateException.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        ((ViewGroup) window.findViewById(R.id.fl_quick_web_page)).addView(webView);
    }
}
