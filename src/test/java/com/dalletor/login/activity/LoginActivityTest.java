/*
 * Tests the login screen against a local HttpApiServer. Setup clears the SPUtils store, starts the
 * server, points IMEasyConfig at it and saves enterprise id 8001. saveBootInfo writes the boot
 * info with a login and a register method number, and launch() saves it and builds LoginActivity.
 * Tests read the tabs and fields through mBinding. They click Next and read toasts or started
 * intents, and follow the register, area code, web page, server change and force-offline paths.
 * await polls with main-looper idling; find and clickText walk the view tree of popups.
 */
package com.dalletor.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalletor.base.http.model.LoginModel;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.base.view.web.WebViewActivity;
import com.dalletor.im.StartApp;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.HttpApiServer;
import standin.ImServerStandIn;
import standin.LoginRoutes;
import unnamed.AppPreferences;
import unnamed.CommonPopup;
import unnamed.DaoManager;
import unnamed.ImChatSdk;
import unnamed.ImStateManager;
import unnamed.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final HttpApiServer http = new HttpApiServer();
    /**
     * Also used as the boot info's config url, so it prefixes the web pages the agreement links
     * open.
     */
    private String baseUrl;

    @Before
    public void start() throws Exception {
        SPUtils.getInstance().clear(true); // the store outlives a test in utilcode's cache
        baseUrl = http.start();
        IMEasyConfig.getInstance().setServer(new RequestServer(baseUrl));
        // This id is what the screen shows as its server.
        AppPreferences.getInstance().setEnterpriseId("8001");
    }

    @After
    public void stop() {
        http.stop();
    }

    /** The boot information as finding the server saves it. */
    private void saveBootInfo(int loginMethod, int registerMethod, String tcpAddress) {
        // Values go into the JSON through String.format unescaped, so they must not contain
        // quotes. The TCP address fills both the single address and the one-entry list.
        AppPreferences.getInstance().saveBootInfo(JsonUtils.getGson().fromJson(String.format("{\"tcpAddress\":\"%s\",\"tcpAddressList\":[\"%s\"],"
                + "\"configInfo\":{\"url\":\"%s\",\"projectName\":\"Acme\",\"loginMethod\":%d,\"registerMethod\":%d}}",
                tcpAddress, tcpAddress, baseUrl, loginMethod, registerMethod), BootInfo.class));
    }

    private LoginActivity launch(int loginMethod, int registerMethod) {
        saveBootInfo(loginMethod, registerMethod, "127.0.0.1:1");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static List<String> tabs(LoginActivity activity) {
        List<String> tabs = new ArrayList<>();
        // Tab texts in tab order, which the tests compare as whole lists.
        for (int i = 0; i < activity.mBinding.tl.getTabCount(); i++) {
            tabs.add(String.valueOf(activity.mBinding.tl.getTabAt(i).getText()));
        }
        return tabs;
    }

    private static String nextToast(View button) {
        // Reset first so that the latest toast comes from this click. If the click shows no toast,
        // getLatestToast is null and the next line throws.
        ShadowToast.reset();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first text in the toast's view.
        return StartApp.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first, parent before children. Returns the first match, or null when the tree has
        // none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickText(View view, String text) {
        // Clicks every TextView whose text matches and keeps walking after a click, so several
        // matches are all clicked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void theSavedBootInfoGivesTheTabsTheCompanyTheServerAndTheVersion() {
        String[][] expected = {{"Account"}, {"Mail"}, {"Phone"}, {"Phone", "Mail"}, {"Phone", "Account"}, {"Mail", "Account"},
                {"Phone", "Mail", "Account"}};
        // The login method picks a row of expected, for example method 4 gives expected[3], Phone
        // then Mail. The register method stays 7.
        for (int method = 1; method <= 7; method++) {
            assertEquals(List.of(expected[method - 1]), tabs(launch(method, 7)));
        }
        LoginActivity activity = launch(7, 7);
        assertEquals("Acme", activity.mBinding.tvCompany.getText().toString());
        assertEquals("8001", activity.mBinding.tvServer.getText().toString());
        // The version text is compared as shown.
        assertEquals("vb1.0 2026071722", activity.mBinding.tvVersion.getText().toString());
    }

    @Test
    public void withoutBootInfoTheScreenOffersTheAccountField() {
        // Setup cleared the store and nothing is saved, so there is no boot info, no tabs, and the
        // account field is the visible one.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(List.of(), tabs(activity));
        assertEquals(View.VISIBLE, activity.mBinding.etAccount.getVisibility());
    }

    @Test
    public void eachTabShowsItsFieldAndNextNeedsTextInIt() {
        LoginActivity activity = launch(7, 7);
        // With method 7 the first tab is Phone, so the phone area is visible at launch.
        assertEquals(View.VISIBLE, activity.mBinding.areaEtPhone.getVisibility());
        activity.mBinding.tl.getTabAt(1).select();
        assertEquals(View.GONE, activity.mBinding.areaEtPhone.getVisibility());
        assertEquals(View.VISIBLE, activity.mBinding.etMail.getVisibility());
        assertEquals(View.GONE, activity.mBinding.etAccount.getVisibility());
        // Text in the hidden account field does not enable Next; only the selected tab's field
        // counts.
        activity.mBinding.etAccount.setText("someone");
        assertFalse(activity.mBinding.btNext.isEnabled());
        activity.mBinding.etMail.setText("a@b.cd");
        assertTrue(activity.mBinding.btNext.isEnabled());
        activity.mBinding.tl.getTabAt(2).select();
        assertEquals(View.VISIBLE, activity.mBinding.etAccount.getVisibility());
        // Emptying the selected field disables Next again.
        activity.mBinding.etAccount.setText("");
        assertFalse(activity.mBinding.btNext.isEnabled());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void nextRefusesBadInputWithItsToast() {
        LoginActivity activity = launch(7, 7);
        // Under the zh-rCN qualifier the default area code is +86.
        assertEquals("+86", activity.mBinding.tvPhoneCode.getText().toString());
        assertEquals("Please enter your phone number", nextToast(activity.mBinding.btNext));
        activity.mBinding.etPhone.setText("12345");
        assertEquals("Please enter a valid phone number", nextToast(activity.mBinding.btNext));
        activity.mBinding.tl.getTabAt(1).select();
        activity.mBinding.etMail.setText("alice@");
        assertEquals("Please enter a valid mail address", nextToast(activity.mBinding.btNext));
        activity.mBinding.tl.getTabAt(2).select();
        activity.mBinding.etAccount.setText("alice");
        // "alice" has 5 characters and the next value has 17, so both sides of the 6 to 16 rule
        // give the same toast.
        assertEquals("The account must have 6 to 16 characters", nextToast(activity.mBinding.btNext));
        activity.mBinding.etAccount.setText("a2345678901234567");
        assertEquals("The account must have 6 to 16 characters", nextToast(activity.mBinding.btNext));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void nextWithAKnownPhoneNumberOpensThePasswordScreen() throws Exception {
        LoginActivity activity = launch(7, 7);
        activity.mBinding.etPhone.setText("13800138000");
        activity.mBinding.btNext.performClick();
        // The lookup is asynchronous, so this waits until an activity has been started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pass = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassActivity.class.getName(), pass.getComponent().getClassName());
        assertEquals("13800138000", pass.getStringExtra("account"));
        assertTrue(pass.getBooleanExtra("passExit", false));
        // 3 is the login type for a phone number, matching type 3 in addLoginAccount in the last
        // test.
        assertEquals(3, pass.getIntExtra("loginType", 0));
        assertEquals("+86", pass.getStringExtra("countryCode"));
    }

    @Test
    public void anUnknownPhoneNumberOffersToRegisterWhereAllowedAndAnUnknownMailIsRefused() throws Exception {
        // Register method 3 allows phone registration, and the mail attempt below is refused with
        // "not open".
        LoginActivity activity = launch(7, 3);
        activity.mBinding.etPhone.setText("5551234");
        activity.mBinding.btNext.performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The unknown phone number makes the screen add a CommonPopup to the content view;
        // clicking its OK text starts registration.
        await(() -> find(content, CommonPopup.class) != null);
        clickText(find(content, CommonPopup.class), activity.getString(android.R.string.ok));
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterWithModeActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("5551234", register.getStringExtra("account"));
        // Without a locale qualifier the area code is +1.
        assertEquals("+1", register.getStringExtra("areaCode"));
        RegisterWithModeActivity screen = Robolectric.buildActivity(RegisterWithModeActivity.class, register).setup().get();
        assertEquals("5551234", screen.mBinding.etAccount.getText().toString());
        screen.mBinding.etPassword.setText("secret1");
        screen.mBinding.btRegister.performClick();
        // Registration finishes the screen once the server answers, and the server then knows the
        // number as user 10004.
        await(screen::isFinishing);
        assertEquals("10004", http.uidOf("5551234"));

        activity.mBinding.tl.getTabAt(1).select();
        activity.mBinding.etMail.setText("nobody@example.com");
        ShadowToast.reset();
        activity.mBinding.btNext.performClick();
        // The mail lookup is asynchronous, so this waits for the toast before reading it.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Registering with a mail address is not open", StartApp.texts(ShadowToast.getLatestToast().getView()).get(0));
    }

    @Test
    public void theAreaCodeComesFromTheListAndCancellingKeepsIt() {
        LoginActivity activity = launch(7, 7);
        activity.mBinding.btPhoneCode.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        CountryCodeActivity list = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        ListView listView = list.mBinding.lvCountry;
        int japan = 0;
        // Linear search for the entry's text; if it is missing, getItem runs past the end and
        // throws.
        while (!String.valueOf(listView.getAdapter().getItem(japan)).equals("Japan  +81")) {
            japan++;
        }
        listView.performItemClick(null, japan, japan);
        assertTrue(list.isFinishing());
        // Hands the list's result back to the login screen by hand, as the system would on return.
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("+81", activity.mBinding.tvPhoneCode.getText().toString());

        activity.mBinding.btPhoneCode.performClick();
        // A cancelled result with no data leaves the code picked before.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("+81", activity.mBinding.tvPhoneCode.getText().toString());
    }

    @Test
    public void thePrivacyAndAgreementLinksOpenTheirPagesAndBackAndCloseLeave() {
        LoginActivity activity = launch(7, 7);
        Spanned agree = (Spanned) activity.mBinding.tvAgree.getText();
        ClickableSpan[] links = agree.getSpans(0, agree.length(), ClickableSpan.class);
        // Each link puts a relative path in the "content" extra, and WebViewActivity loads baseUrl
        // plus that path.
        String[] pages = {"/?showType=2&lan=0", "/?showType=1&lan=0"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(activity.mBinding.tvAgree);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i], web.getStringExtra("content"));
            WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertEquals(baseUrl + pages[i], shadowOf(find(screen.mBinding.flWebView, WebView.class)).getLastLoadedUrl());
            // The first page leaves through back and the second through its close button; both
            // must finish.
            if (i == 0) {
                screen.getOnBackPressedDispatcher().onBackPressed();
            } else {
                screen.mBinding.btClose.performClick();
            }
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void changingTheServerClosesTheImConnectionAndOpensTheServerSetting() throws Exception {
        // The network is marked validated so that startIm can connect.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The IM server shares the HTTP server, so the token from signIn is the one it is handed.
        // Its address goes into the boot info that startIm reads.
        ImServerStandIn im = new ImServerStandIn(http);
        saveBootInfo(7, 7, im.start());
        AppPreferences.getInstance().saveLoginInfo(JsonUtils.getGson().fromJson(String.format("{\"token\":\"%s\",\"userUID\":\"10001\"}",
                http.signIn("alice", "alice123")), LoginModel.class));
        PassActivity.startIm();
        await(() -> ImChatSdk.getInstance().isTcpConnected());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.mBinding.btServerChange.performClick();
        // Checked right after the click without waiting, so the connection must already be closed
        // when the click returns.
        assertFalse(ImChatSdk.getInstance().isTcpConnected());
        assertFalse(ImClientBootstrap.getInstance().isActive());
        assertEquals(UrlSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // stop() only stops the HTTP server, so the database, the IM state and the IM server are
        // closed here.
        DaoManager.getInstance().close();
        ImStateManager.getInstance().clear();
        im.stop();
    }

    @Test
    public void theForceOfflineExtrasShowThePopupAndApplySendsTheApplication() throws Exception {
        saveBootInfo(7, 7, "127.0.0.1:1");
        // Offline type 10 with errorMsg holding an address shows the ban popup with that address
        // in its text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("offlineType", 10).putExtra("errorMsg", "10.0.0.8");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        CommonPopup popup = find(activity.findViewById(android.R.id.content), CommonPopup.class);
        assertTrue(StartApp.texts(popup).contains("Your IP 10.0.0.8  has been banned from logging in. You can apply to have it unblocked."));
        clickText(popup, "Apply");
        List<JsonObject> applications = LoginRoutes.of(http).offlineApplications;
        await(() -> applications.size() == 1);
        // The application carries banType 2 and the address from errorMsg, and the popup stays
        // showing afterwards.
        assertEquals(2, applications.get(0).get("banType").getAsInt());
        assertEquals("10.0.0.8", applications.get(0).get("code").getAsString());
        assertTrue(popup.isShowing());
    }

    @Test
    public void theLastAccountsFillTheFields() {
        // Types 1, 2 and 3 fill the account, mail and phone fields.
        AppPreferences.getInstance().addLoginAccount(1, "alice01");
        AppPreferences.getInstance().addLoginAccount(2, "alice@example.com");
        AppPreferences.getInstance().addLoginAccount(3, "13800138000");
        LoginActivity activity = launch(7, 7);
        assertEquals("alice01", activity.mBinding.etAccount.getText().toString());
        assertEquals("alice@example.com", activity.mBinding.etMail.getText().toString());
        assertEquals("13800138000", activity.mBinding.etPhone.getText().toString());
        // Filled fields enable Next, yet nothing starts until the user taps it.
        assertTrue(activity.mBinding.btNext.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
