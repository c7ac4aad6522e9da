/*
 * An Activity that shows web content in a MyWebView: a URL or an HTML string given by
 * startWithContent, or a QuickWebEntity given by start. For an entity, initView first asks
 * QuickWebManager for an already-bound WebView and only loads the entity's URL into a newly
 * created one, so a reused view keeps its page. The view is moved into flWebView and driven by a
 * DefaultWebController, which also receives permission results, activity results and back presses.
 * The more menu opens the current URL in another app, starts the floating window, or copies the
 * URL.
 */
package com.dalletor.base.view.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ClipboardUtils;
import com.dalletor.base.R;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.databinding.ActivityWebViewBinding;
import com.dalletor.base.quickweb.QuickWebEntity;
import com.dalletor.base.quickweb.QuickWebFloatPopHelper;
import com.dalletor.base.quickweb.QuickWebManager;

import kotlin.Unit;

import unnamed.AppToast;
import unnamed.DefaultWebController;
import unnamed.PopupBuilder;
import unnamed.WebController;

/**
 * 通用内置浏览器Activity
 */
public class WebViewActivity extends BaseActivity<ActivityWebViewBinding> {

    // 数据
    public int type; // 1 url   2 webContent
    /**
     * Holds a URL when type is 1 and HTML for any other type value.
     */
    public String content;
    public String title;
    public QuickWebEntity quickWebEntity;
    public WebController webController;
    public MyWebView webView;

    public WebViewActivity() {
    }

    /**
     * Sets only the entity extra, so type falls back to 1 and content stays null; the entity
     * branch in initView uses neither.
     */
    public static void start(Context context, QuickWebEntity entity) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("quickWebEntity", entity);
        context.startActivity(intent);
    }

    /**
     * Neither starter puts a "title" extra, so the title comes from the page unless another caller
     * adds one.
     */
    public static void startWithContent(Context context, int type, String content) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // True only when no bound WebView was found, and it decides whether the entity's URL is
        // loaded.
        boolean newWebView = false;
        // 获取传递过来的参数
        setViewHeight(mBinding.ll);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            content = intent.getStringExtra("content");
            title = intent.getStringExtra("title");
            quickWebEntity = intent.getParcelableExtra("quickWebEntity");
        }

        webView = QuickWebManager.getInstance().getBindWebViewFromQuickWeb(quickWebEntity);

        if (webView == null) {
            webView = new MyWebView(this);
            newWebView = true;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        // A reused WebView may still sit in another parent, and adding a view that already has one
        // throws IllegalStateException.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        mBinding.flWebView.addView(webView);


        // title 判空
        if (TextUtils.isEmpty(title)) {
            // With no given title the controller gets tvCenterTitle to fill in; with a title it
            // gets null so the fixed text stays.
            webController = new DefaultWebController(webView, mBinding.progressBar, mBinding.tvCenterTitle, this);
        } else {
            mBinding.tvCenterTitle.setText(title);
            webController = new DefaultWebController(webView, mBinding.progressBar, null, this);
        }

        webController.attach(this);

        // For an entity, qaName replaces whatever title was set above.
        if (quickWebEntity != null) {
            // 悬浮打开的，标题栏显示支持右上角弹窗
            mBinding.tvCenterTitle.setText(quickWebEntity.getQaName());
            mBinding.llRight.setVisibility(View.VISIBLE);
            if (newWebView) {
                // 如果是新的webView，那么需要加载url
                webController.loadUrl(quickWebEntity.getQaAppUrl());
            }
        } else {
            mBinding.llRight.setVisibility(View.GONE);
            // Any type other than 1, not just 2, is loaded as HTML.
            if (type == 1) {
                // 加载url
                webController.loadUrl(content);
            } else {
                // 加载html内容
                webController.loadData(content, "text/html", "UTF-8");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on initView having set webController before any result arrives.
        webController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, this::onBackClicked);
        click(mBinding.btMore, this::onMoreClicked);
        click(mBinding.btClose, this::onCloseClicked);
    }

    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onMoreClicked(View view) {
        showMoreMenu();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    public QuickWebEntity getQuickWebEntity() {
        return quickWebEntity;
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // Back presses walk the page history first and close the screen only when there is none;
        // returning true marks the press as handled.
        if (webController.canGoBack()) {
            webController.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void requestFloat() {
        // Hands saveTitleAndFloat to the permission check as its callback.
        QuickWebFloatPopHelper.INSTANCE.checkFloatPermission(this, this::saveTitleAndFloat, null);
    }

    private Unit saveTitleAndFloat() {
        // Found in the cached list by QuickWebEntity's equals: only the stored title is updated
        // and the screen closes; otherwise the current WebView is handed to a new floating window.
        if (QuickWebManager.getInstance().getCacheQuickWebList().contains(quickWebEntity)) {
            quickWebEntity.setQaName(mBinding.tvCenterTitle.getText().toString().trim());
            QuickWebManager.getInstance().updataTitle(quickWebEntity);
            finish();
        } else {
            quickWebEntity.setQaName(mBinding.tvCenterTitle.getText().toString().trim());
            QuickWebFloatPopHelper.INSTANCE.showFloat(this, quickWebEntity, webView, false);
        }
        return null;
    }

    public final void showMoreMenu() {
        final String[] items = {
                getString(R.string.ac_quick_web_tv_browser),
                getString(R.string.ac_quick_web_tv_float),
                getString(R.string.ac_quick_web_tv_copy)
        };
        // Inside the item lambda, this is still the Activity. Position 0 opens the browser, 1
        // starts floating, and any other position copies the URL.
        new PopupBuilder.Builder(WebViewActivity.this)
                .destroyOnDismiss(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .asBottomList("", items, null, -1, (pos, tv) -> {
                    if (pos == 0) {
                        // 选中在浏览器中打开
                        runOpenInBrowser(this);
                    } else if (pos == 1) {
                        // 选中开启悬浮
                        runRequestFloat(this);
                    } else {
                        // 选中复制链接
                        runCopyUrl(this);
                    }
                }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }

    public final void openInBrowser() {
        // Does nothing when the controller is missing or its URL is empty.
        if (webController != null && webController.getUrl().length() != 0) {
            String url = webController.getUrl();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    public final void copyUrl() {
        if (webController != null && webController.getUrl().length() != 0) {
            // The toast follows the copy only when there was a URL to copy.
            ClipboardUtils.copyText(webController.getUrl());
            AppToast.toast(R.string.copy_success);
        }
    }

    /**
     * Static forwarders called from the menu lambda, each calling the matching instance method.
     */
    public static void runOpenInBrowser(WebViewActivity activity) {
        activity.openInBrowser();
    }

    public static void runRequestFloat(WebViewActivity activity) {
        activity.requestFloat();
    }

    public static void runCopyUrl(WebViewActivity activity) {
        activity.copyUrl();
    }
}
