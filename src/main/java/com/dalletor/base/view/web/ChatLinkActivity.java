package com.dalletor.base.view.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.databinding.ActivityWebViewBinding;

/**
 * Shows the page of a chat link (from the chat's link bar or a link in a message) in a web view:
 * the link's name as the title (else the page's title), a progress line while it loads, and back
 * going through the page history before closing.
 */
public class ChatLinkActivity extends BaseActivity<ActivityWebViewBinding> {
    private WebView webView;

    /** Opens a link of the chat's link bar; type 1 is a URL, any other type HTML content. */
    public static void start(Context context, int type, String url, String name, String icon, String tagId) {
        Intent intent = new Intent(context, ChatLinkActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /** Opens a link found in a message; type 1 is a URL, any other type HTML content. */
    public static void openUrl(Context context, int type, String url, String fp) {
        Intent intent = new Intent(context, ChatLinkActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("name");
        mBinding.tvCenterTitle.setText(name);
        mBinding.llRight.setVisibility(View.GONE);
        // The web view is made in code and added to the frame, and onDestroy releases it.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mBinding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mBinding.progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mBinding.progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when no name came in; a given name always stays.
                if (TextUtils.isEmpty(name)) {
                    mBinding.tvCenterTitle.setText(title);
                }
            }
        });
        mBinding.flWebView.addView(webView);
        String url = getIntent().getStringExtra("url");
        // A missing type counts as 1, a URL.
        if (getIntent().getIntExtra("type", 1) == 1) {
            webView.loadUrl(url);
        } else {
            // In this mode the url extra holds the HTML itself.
            webView.loadData(url, "text/html", "UTF-8");
        }
    }

    @Override
    public void onEvent() {
        // The back arrow goes through the dispatcher, so it gets the same history stepping as
        // system back.
        click(mBinding.ivLeftBack, v -> getOnBackPressedDispatcher().onBackPressed());
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // Returns true when the page stepped back in its history. false leaves back to the base
        // class.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Released before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
