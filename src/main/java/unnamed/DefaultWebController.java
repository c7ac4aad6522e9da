package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The WebView's controller: JavaScript on, links stay in the view, the progress bar follows the
 * load and, when a title view is given, the page's title is shown in it. A relative address is
 * taken below the API server's base URL.
 */
public class DefaultWebController implements WebController {
    private final WebView webView;
    private final ProgressBar progressBar;
    private final TextView titleView;

    public DefaultWebController(WebView webView, ProgressBar progressBar, TextView titleView, Activity activity) {
        this.webView = webView;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public void attach(Activity activity) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
