/*
 * Wires a WebView to a progress bar, an optional title view and the hosting screen. attach
 * installs the clients, and the screen must pass its activity and permission results to
 * onActivityResult and onRequestPermissionsResult. A file chooser or a media permission request is
 * held in a field until its result arrives, then answered once and cleared. Relative addresses
 * given to loadUrl get the configured base URL put in front.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The WebView's controller: JavaScript on, links stay in the view, the progress bar follows the
 * load and, when a title view is given, the page's title is shown in it. A relative address is
 * taken below the API server's base URL. A page's file chooser opens the system's picker from the
 * screen, and its camera or microphone request asks the screen's user for the Android permission;
 * the screen hands both results back here.
 */
public class DefaultWebController implements WebController {
    /**
     * These codes tag the results the screen hands back, so each result method can ignore results
     * it did not start.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x5701;
    private static final int REQUEST_PERMISSION = 0x5702;

    private final WebView webView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    /**
     * Held from onShowFileChooser until onActivityResult answers it; a later chooser call replaces
     * it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Held while the Android permission dialog is showing and cleared once
     * onRequestPermissionsResult answers the page.
     */
    private PermissionRequest permissionRequest;

    public DefaultWebController(WebView webView, ProgressBar progressBar, TextView titleView, Activity activity) {
        this.webView = webView;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public void attach(Activity activity) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient makes the WebView load clicked links itself instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once the load reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so the previous title stays shown.
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                // Returning true tells the WebView the callback will be answered later, from
                // onActivityResult.
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                List<String> missing = new ArrayList<>();
                for (String resource : request.getResources()) {
                    String permission = permissionOf(resource);
                    // Resources that map to no Android permission are never counted as missing.
                    // For a request for video and audio where only the camera is held, missing is
                    // [RECORD_AUDIO].
                    if (permission != null && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    // Every resource is granted as asked, including any that map to no Android
                    // permission.
                    request.grant(request.getResources());
                } else {
                    // Kept so the result callback can grant or deny the same request.
                    permissionRequest = request;
                    ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSION);
                }
            }
        });
    }

    /** The Android permission a page's resource needs: the camera for video, the microphone for audio. */
    private static String permissionOf(String resource) {
        if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
            return android.Manifest.permission.CAMERA;
        } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
            return android.Manifest.permission.RECORD_AUDIO;
        }
        return null;
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && url.startsWith("/")) {
            url = AppPreferences.getInstance().getBaseUrl() + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    /** The picked files (none when the picker was cancelled) go to the page that asked. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] files = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Several picks come as clip data; a single pick comes as the intent's data URI.
            if (data.getClipData() != null) {
                files = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < files.length; i++) {
                    files[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                files = new Uri[]{data.getData()};
            }
        }
        // A cancelled or empty pick passes null, which the WebView takes as no file chosen.
        filePathCallback.onReceiveValue(files);
        // Cleared so the page's callback is answered only once.
        filePathCallback = null;
    }

    /** The page gets the resources whose permissions the user granted, or is refused. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || permissionRequest == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        List<String> granted = new ArrayList<>();
        // A resource is granted only if it maps to a permission that was not denied, so resources
        // with no mapping are dropped here. With video and audio asked and the microphone denied,
        // only video is granted.
        for (String resource : permissionRequest.getResources()) {
            String permission = permissionOf(resource);
            if (permission != null && !denied.contains(permission)) {
                granted.add(resource);
            }
        }
        if (granted.isEmpty()) {
            permissionRequest.deny();
        } else {
            permissionRequest.grant(granted.toArray(new String[0]));
        }
        permissionRequest = null;
    }
}
