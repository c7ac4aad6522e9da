package com.dalletor.base.quickweb;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.dalletor.base.view.web.MyWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Moves a quick-web page into a floating window, once the app may draw over other apps. */
public final class QuickWebFloatPopHelper {
    public static final QuickWebFloatPopHelper INSTANCE = new QuickWebFloatPopHelper();

    private QuickWebFloatPopHelper() {
    }

    /** Runs onGranted when the app may draw over other apps, otherwise onDenied (if any). */
    public void checkFloatPermission(Activity activity, Function0<Unit> onGranted, Function0<Unit> onDenied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            onGranted.invoke();
        } else if (onDenied != null) {
            onDenied.invoke();
        }
    }

    /** Hands the page's WebView to the floating window and closes the screen it came from. */
    public void showFloat(Activity activity, QuickWebEntity entity, MyWebView webView, boolean fromFloat) {
        QuickWebManager.getInstance().bind(entity, webView);
        if (!fromFloat) {
            activity.finish();
        }
    }
}
