/*
 * Drives WebViewActivity under Robolectric against a local HTTP test server whose address is saved
 * as the boot config url, so relative content paths resolve against it. Each test opens the screen
 * as the app does, through a static starter on a plain host activity, then builds it from the
 * intent the host recorded. The WebView's chrome client and history are driven by hand through
 * ShadowWebView. The checks read back the binding's views, the started intents, the clipboard and
 * toasts.
 */
package com.dalletor.base.view.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalletor.base.quickweb.QuickWebEntity;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.im.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.HttpApiServer;
import unnamed.AppPreferences;
import unnamed.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final HttpApiServer http = new HttpApiServer();
    private final Context app = RuntimeEnvironment.getApplication();
    private String baseUrl;
    private Activity host; // the screen the pages are opened from

    @Before
    public void start() throws Exception {
        baseUrl = http.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The saved boot info carries only the config url, which the screen puts in front of
        // relative paths, as the baseUrl plus path check in the first test shows.
        AppPreferences.getInstance().saveBootInfo(JsonUtils.getGson().fromJson(
                String.format("{\"configInfo\":{\"url\":\"%s\"}}", baseUrl), BootInfo.class));
    }

    @After
    public void stop() {
        http.stop();
    }

    /**
     * setup runs the activity through create, start and resume, so the WebView exists and its
     * first load has been issued when this returns.
     */
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private WebViewActivity startWithContent(int type, String content) {
        WebViewActivity.startWithContent(host, type, content);
        // The starter only records an intent on the host, and the screen is built here from that
        // same intent, so its extras are read as they are in the app.
        return open(shadowOf(host).getNextStartedActivity());
    }

    /** The page's title as the browser gets it from the server, in the system's language. */
    private static String titleOf(String url) throws Exception {
        // Requests the page itself with the default locale's language tag as Accept-Language, so
        // the title fed to the chrome client is the one the server sends for that language. It
        // then returns the text between the title tags.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(
                new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(title.find());
        return title.group(1);
    }

    private static TextView find(View view, String text) {
        // Depth-first search from view that returns the first TextView whose text equals the given
        // text exactly, or null when none matches. For a view that is not a group the loop ends at
        // once.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks an item of the more menu. */
    private static void menu(WebViewActivity activity, String item) {
        // The more button opens the menu, and the item is looked up by its label under the
        // activity window's decor view. Idling the main looper lets the picked action's posted
        // work finish before the test checks.
        activity.mBinding.btMore.performClick();
        find(activity.getWindow().getDecorView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLoginLinksLoadTheirPagesWithTheirTitlesAndHtmlShows() throws Exception {
        String[][] pages = {{"/?showType=1&lan=1", "用户协议"}, {"/?showType=2&lan=0", "Privacy Policy"}};
        for (String[] page : pages) {
            WebViewActivity activity = startWithContent(1, page[0]);
            ShadowWebView web = shadowOf(activity.webView);
            assertEquals(baseUrl + page[0], web.getLastLoadedUrl());
            // Progress below 100 shows the bar. The title received from the server then becomes
            // the center title, and progress 100 hides the bar.
            web.getWebChromeClient().onProgressChanged(activity.webView, 40);
            assertEquals(View.VISIBLE, activity.mBinding.progressBar.getVisibility());
            web.getWebChromeClient().onReceivedTitle(activity.webView, titleOf(web.getLastLoadedUrl()));
            web.getWebChromeClient().onProgressChanged(activity.webView, 100);
            assertEquals(page[1], activity.mBinding.tvCenterTitle.getText().toString());
            assertEquals(View.GONE, activity.mBinding.progressBar.getVisibility());
        }
        WebViewActivity html = startWithContent(2, "<p>Hello</p>");
        // Type 2 loads the content as data rather than as a url.
        assertEquals("<p>Hello</p>", shadowOf(html.webView).getLastLoadData().data);
    }

    @Test
    public void backGoesBackThroughThePageHistoryThenLeavesAndCloseLeavesAtOnce() {
        WebViewActivity activity = startWithContent(1, "/?showType=1&lan=1");
        ShadowWebView web = shadowOf(activity.webView);
        // Two history entries make canGoBack true, so the first back press goes back one page
        // instead of leaving.
        web.pushEntryToHistory(baseUrl + "/?showType=1&lan=1");
        web.pushEntryToHistory(baseUrl + "/?showType=2&lan=1"); // a link followed in the page
        activity.mBinding.ivLeftBack.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(baseUrl + "/?showType=1&lan=1", activity.webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        // With one entry left, back finishes the screen. The close button below finishes at once,
        // even with history to go back through.
        activity.mBinding.ivLeftBack.performClick();
        assertTrue(activity.isFinishing());

        WebViewActivity closed = startWithContent(1, "/?showType=1&lan=1");
        shadowOf(closed.webView).pushEntryToHistory(baseUrl + "/?showType=1&lan=1");
        shadowOf(closed.webView).pushEntryToHistory(baseUrl + "/?showType=2&lan=1");
        closed.mBinding.btClose.performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void thePagesFileChooserAndCameraRequestGoThroughTheScreen() {
        WebViewActivity activity = startWithContent(1, "/?showType=1&lan=1");
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser(activity.webView, files -> picked[0] = files, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // The screen starts the chooser's intent for a result. The result handed back with a data
        // uri reaches the page's callback as a one-element array.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);

        String[][] granted = new String[1][];
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(baseUrl); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { granted[0] = new String[0]; }
        });
        // A page asking for video capture makes the screen ask for the camera permission. Granting
        // it passes that same resource back to the request's grant.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
    }

    @Test
    public void theMoreMenuOpensTheBrowserCopiesTheLinkAndFloatsThePageToReopenIt() {
        String url = baseUrl + "/?showType=2&lan=1";
        // Starting with a QuickWebEntity loads its url and shows its name as the title until the
        // page's own title arrives.
        WebViewActivity.start(host, new QuickWebEntity("Privacy", url));
        WebViewActivity activity = open(shadowOf(host).getNextStartedActivity());
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Privacy", activity.mBinding.tvCenterTitle.getText().toString());
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "隐私政策");

        menu(activity, "Open in browser");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // Toasts are reset first so that the latest toast is the one this copy shows.
        ShadowToast.reset();
        menu(activity, "Copy link");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", StartApp.texts(ShadowToast.getLatestToast().getView()).get(0));

        // Without overlay permission, Float sends the user to the system's overlay setting and
        // keeps the screen open. With the permission, the screen finishes and its WebView moves
        // into a floating window.
        ShadowSettings.setCanDrawOverlays(false);
        menu(activity, "Float");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
        ShadowSettings.setCanDrawOverlays(true); // the user allowed it in the system's setting
        menu(activity, "Float");
        assertTrue(activity.isFinishing());
        // The same WebView object now sits in the floating window, which shows the last title the
        // page sent.
        View window = activity.webView.getRootView(); // the page is in the floating window now
        assertTrue(window.isAttachedToWindow());
        TextView title = find(window, "隐私政策");
        assertNotNull(title);

        // Tapping the floating title reopens the screen from the host with that same WebView and
        // title. Floating it again reuses the one window, now showing the newer title.
        title.performClick();
        WebViewActivity reopened = open(shadowOf(host).getNextStartedActivity());
        assertSame(activity.webView, reopened.webView);
        assertEquals("隐私政策", reopened.mBinding.tvCenterTitle.getText().toString());
        shadowOf(reopened.webView).getWebChromeClient().onReceivedTitle(reopened.webView, "Privacy Policy");
        menu(reopened, "Float");
        assertTrue(reopened.isFinishing());
        assertEquals("Privacy Policy", ((TextView) find(window, "Privacy Policy")).getText().toString());
        assertSame(window, reopened.webView.getRootView());
    }

    @Test
    public void myWebViewOffersItsOwnCopyAndSelectAllWhenTheSystemSelectionFails() {
        WebViewActivity activity = startWithContent(1, "/?showType=1&lan=1");
        // A floating action mode is requested with a callback that builds nothing, and the
        // returned mode still carries a copy item.
        ActionMode mode = activity.webView.startActionMode(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode m, Menu menu) { return false; } // the system's fails
            @Override public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            @Override public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode m) { }
        }, ActionMode.TYPE_FLOATING);
        assertNotNull(mode.getMenu().findItem(android.R.id.copy));
        ShadowWebView web = shadowOf(activity.webView);
        // Select all runs a script that selects the body's contents. Copy runs a script whose
        // result is decoded as a JSON string and put on the clipboard under its label.
        mode.getMenu().performIdentifierAction(android.R.id.selectAll, 0);
        assertTrue(web.getLastEvaluatedJavascript().contains("selectNodeContents(document.body)"));
        mode.getMenu().performIdentifierAction(android.R.id.copy, 0);
        // the script's result comes JSON-encoded: two lines, one with quotes
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"agree to\\nthe \\\"terms\\\"\"");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("WebView Selection", clipboard.getPrimaryClip().getDescription().getLabel().toString());
        // Decoding turns the escaped newline and quotes back into a real line break and quote
        // marks, as the expected text shows.
        assertEquals("agree to\nthe \"terms\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
