/*
 * Runs the login screen where a user enters a phone number, email or account name and is then
 * routed to password entry or registration. initView reads the login-method code from the saved
 * boot info, builds one tab per allowed input mode and restores saved accounts, and onEvent wires
 * the watchers and clicks. Next validates the active field and calls checkUserExist, whose server
 * reply either opens PassActivity or shows a registration popup. That popup calls back into sure
 * and cancel, which share failCount and lockStartTime with prepareLogin to block the popup for a
 * while after repeated cancels. initView also shows forced-offline notices passed in the launching
 * intent.
 */
package com.dalletor.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtil;
import com.google.android.material.tabs.TabLayout;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.LoganExtInfoUtil;
import com.dalletor.base.http.api.ApplyForceOfflineApi;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.http.api.UserPswExistApi;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.base.view.TipsPopup;
import com.dalletor.base.view.web.WebViewActivity;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.dalletor.login.R;
import com.dalletor.login.databinding.ActivityLoginBinding;
import com.luck.picture.lib.utils.DensityUtil;
import com.lxj.xpopup.XPopup;

import java.util.Locale;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.AppToast;
import unnamed.CommonPopup;
import unnamed.CountryCodeUtil;
import unnamed.EmptyHttpListener;
import unnamed.EditTextWatcher;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.InputCharFilter;
import unnamed.LanguageManager;
import unnamed.TagLog;
import unnamed.TextClickSpan;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements CommonPopup.OnPopupListener {

    /**
     * Shared by all three input fields, so typing in any of them re-evaluates whether Next may be
     * enabled.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };
    /**
     * 注册弹窗取消次数
     */
    public int failCount = 0;
    /**
     * 是否同意
     */
    public boolean agreed = true;
    /**
     * 3为手机号，2为邮箱，1为账户
     */
    public int loginType;
    /**
     * 1、仅账号
     * 2、仅邮箱
     * 3、仅手机号
     * 4、手机号和邮箱
     * 5、手机号、账号
     * 6、邮箱、账号
     * 7、账号、手机号、邮箱
     */
    public int loginMethod;

    /**
     * Kept in step with tvPhoneCode through setPhoneCode, and sent as the area code only for phone
     * logins.
     */
    public String phoneCode = "";
    /**
     * Set from the active field by checkUserExist, so it can hold an older value than the field
     * until Next is pressed again.
     */
    public String account;
    /**
     * Zero means the cancel lock has never started; otherwise it holds the wall-clock millis of
     * the third cancel.
     */
    public long lockStartTime = 0L;

    /**
     * Registered as a field initializer so it is in place before the activity starts, which the
     * result API requires.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onActivityResult);

    /**
     * Takes the country code chosen in CountryCodeActivity from its "show" extra; a cancelled pick
     * or a missing Intent leaves phoneCode unchanged.
     */
    private void onActivityResult(ActivityResult result) {
        Intent intent = result.getData();
        if (result.getResultCode() == RESULT_OK) {
            if (intent != null) {
                String data = intent.getStringExtra("show");
                setPhoneCode(data);
            }
        }
    }

    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        mBinding.areaEtPhone.setBackgroundResource(hasFocus ? R.drawable.bg_login_et_focused : R.drawable.bg_login_et_normal);
    }

    /**
     * 启动国家选择界面
     */
    private void onPhoneCodeClick(View v) {
        // The choice comes back through resultLauncher to onActivityResult.
        resultLauncher.launch(new Intent(this, CountryCodeActivity.class));
    }

    private void onServerChangeClick(View v) {
        // Both IM connections are closed before leaving, and this activity finishes, so the user
        // returns through UrlSettingActivity rather than the back stack.
        KeyboardUtils.hideSoftInput(this);
        ImClientBootstrap.getInstance().close();
        ImChatSdk.getInstance().disconnect();
        ActivityUtils.startActivity(this, UrlSettingActivity.class);
        finish();
    }

    /**
     * The agreement text is selectable, so a tap that ends a text selection is not treated as a
     * toggle.
     */
    private void onAgreeClick(View v) {
        //忽略复制操作
        if (mBinding.tvAgree.getSelectionStart() != -1 || mBinding.tvAgree.getSelectionEnd() != -1) {
            return;
        }
        toggleAgreed();
    }

    /**
     * Checks run in a fixed order: empty field, then mobile format only when the area code is
     * "+86", then email format, then account length 6 to 16 inclusive. For example a 5-character
     * account is rejected with a toast and no request is made.
     */
    private void onNextClick(View v) {
        String account;
        if (loginType == 3) {
            account = mBinding.etPhone.getText().toString();
        } else if (loginType == 2) {
            account = mBinding.etMail.getText().toString();
        } else {
            account = mBinding.etAccount.getText().toString();
        }
        //判断账号是否输入
        if (TextUtils.isEmpty(account)) {
            AppToast.toast(loginType == 3 ? R.string.login_tips_empty_phone : loginType == 2 ? R.string.login_tips_empty_mail : R.string.login_tips_empty_account);
            return;
        }
        //判断手机号是否正确
        if (loginType == 3 && phoneCode.equals("+86") && !RegexUtils.isMobileExact(account)) {
            AppToast.toast(R.string.login_tips_error_phone);
            return;
        }
        if (loginType == 2 && !RegexUtils.isEmail(account)) {
            AppToast.toast(R.string.login_tips_error_mail);
            return;
        }
        if (loginType == 1) {
            if (account.length() < 6 || account.length() > 16) {
                AppToast.toast(R.string.login_account_lenght_error_tip);
                return;
            }
        }

        // Disabled here so a second tap cannot send a duplicate request; both callbacks in
        // checkUserExist turn it back on.
        setNextEnabled(false);
        KeyboardUtils.hideSoftInput(this);

        // The account is saved under its login type before the server answers, so
        // restoreSavedAccounts can refill it next time even if the check fails.
        AppPreferences.getInstance().addLoginAccount(loginType, account);
        prepareLogin();
    }

    /**
     * Only the field that matches the current loginType counts; with loginType 0 all three flags
     * are false and Next stays disabled.
     */
    public final void updateNextButton() {
        boolean phoneValid = loginType == 3 && !TextUtils.isEmpty(mBinding.etPhone.getText());
        boolean mailValid = loginType == 2 && !TextUtils.isEmpty(mBinding.etMail.getText());
        boolean accountValid = loginType == 1 && !TextUtils.isEmpty(mBinding.etAccount.getText());
        setNextEnabled(phoneValid || mailValid || accountValid);
    }

    /**
     * 获取同意以及用户协议html文本
     */
    public final SpannableStringBuilder buildAgreementText() {
        SpannableString msp = new SpannableString(getString(R.string.agree));
        SpannableString msp1 = new SpannableString(getString(R.string.agree1));
        SpannableString msp2 = new SpannableString(getString(R.string.and));
        SpannableString msp3 = new SpannableString(getString(R.string.agree2));

        msp1.setSpan(new TextClickSpan(this) {
            @Override
            public void onClick(@NonNull View view) {
                openPrivacyPolicy();
            }
        }, 0, msp1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msp3.setSpan(new TextClickSpan(this) {
            @Override
            public void onClick(@NonNull View view) {
                openUserAgreement();
            }
        }, 0, msp3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (17 == LanguageManager.getInstance().getLanguageType()) {
            builder.append(msp1).append(msp2).append(msp3).append(msp);
        } else {
            builder.append(msp).append(msp1).append(msp2).append(msp3);
        }

        return builder;
    }

    /**
     * The leading empty span adds no text; the whole "register now" string is one link that opens
     * the security-mode register flow.
     */
    public final SpannableStringBuilder buildRegisterText() {
        SpannableString msp1 = new SpannableString("");
        SpannableString msp2 = new SpannableString(getString(R.string.register_now));

        msp2.setSpan(new TextClickSpan(this) {
            @Override
            public void onClick(@NonNull View view) {
                navigateRegister(true);
            }
        }, 0, msp2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(msp1).append(msp2);
        return builder;
    }

    /**
     * Lifts the cancel lock once at least 300000 ms, five minutes, have passed since
     * lockStartTime. The integer division gives 0 below that, so a retry at 299999 ms keeps the
     * lock and one at 300000 ms resets failCount.
     */
    public final void prepareLogin() {
        if (lockStartTime != 0) {
            long lockEndTime = System.currentTimeMillis();

            long timeDiff = (lockEndTime - lockStartTime) / 300000;
            if (timeDiff > 0) {
                failCount = 0;
            }
        }

        checkUserExist();
    }

    /**
     * Read once when the activity object is created; initView uses it for loginMethod, while
     * refreshBootInfoView and checkUserExist read fresh copies.
     */
    public BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();

    public final void setNextEnabled(boolean enabled) {
        mBinding.btNext.setEnabled(enabled);
    }

    /**
     * Copies the active field into the account field so the callback and navigateRegister can read
     * it later. The login type is collapsed to 1, 2 or 3, and the area code is sent only for
     * phone.
     */
    public final void checkUserExist() {
        if (loginType == 3) {
            account = mBinding.etPhone.getText().toString();
        } else if (loginType == 2) {
            account = mBinding.etMail.getText().toString();
        } else {
            account = mBinding.etAccount.getText().toString();
        }

        HttpRequester.request(this,
                new UserPswExistApi().setLoginInfo(account).setLoginType(loginType == 3 ? 3 : loginType == 2 ? 2 : 1).setAreaCode(loginType == 3 ? phoneCode : null),
                new HttpCallback<HttpData<UserPswExistApi.Response>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<UserPswExistApi.Response> data) {
                        // A missing response body counts as neither user nor password existing.
                        boolean userExist = data.getData() != null && data.getData().isUserExit();
                        boolean passwordExist = data.getData() != null && data.getData().isPwdExit();
                        setNextEnabled(true);
                        if (userExist) {
                            // A known user goes to password entry along with whether a password is
                            // already set.
                            Intent intent = new Intent(LoginActivity.this, PassActivity.class);
                            intent.putExtra("account", getAccount(LoginActivity.this));
                            intent.putExtra("passExit", passwordExist);
                            intent.putExtra("loginType", getLoginType(LoginActivity.this));
                            intent.putExtra("countryCode", getLoginType(LoginActivity.this) == 3 ? getPhoneCode(LoginActivity.this) : null);
                            LoginActivity.this.startActivity(intent);
                        } else {
                            BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
                            // Without saved boot config there is no registerMethod to check, so an
                            // unknown user gets no popup or toast.
                            if (bootInfo == null || bootInfo.getConfigInfo() == null) {
                                return;
                            }
                            int registerMethod = bootInfo.getConfigInfo().getRegisterMethod();
                            switch (getLoginType(LoginActivity.this)) {
                                // An unknown account name still opens PassActivity, with the 2036
                                // errorCode extra added.
                                case 1: {
                                    Intent intent = new Intent(LoginActivity.this, PassActivity.class);
                                    intent.putExtra("account", getAccount(LoginActivity.this));
                                    intent.putExtra("passExit", passwordExist);
                                    //errorCode=2036只有账号使用
                                    intent.putExtra("loginType", getLoginType(LoginActivity.this));
                                    intent.putExtra("errorCode", 2036);
                                    intent.putExtra("countryCode", getLoginType(LoginActivity.this) == 3 ? getPhoneCode(LoginActivity.this) : null);
                                    LoginActivity.this.startActivity(intent);
                                    break;
                                }
                                case 3: {
                                    // Accepts registerMethod 3, 4, 5 or 7, which in the
                                    // loginMethod numbering are the codes that include phone.
                                    boolean isContain = registerMethod == 7 || containsInt(registerMethod, 3, 5, 4);
                                    if (isContain) {
                                        showRegisterPopup();
                                    } else {
                                        AppToast.toast(R.string.business_code_50001);
                                    }
                                    break;
                                }
                                case 2: {
                                    // Accepts registerMethod 2, 4, 6 or 7, the codes that include
                                    // email in the loginMethod numbering.
                                    boolean isContain = registerMethod == 7 || containsInt(registerMethod, 2, 6, 4);
                                    if (isContain) {
                                        showRegisterPopup();
                                    } else {
                                        AppToast.toast(R.string.business_code_50000);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Next is turned back on so the user can retry after a network or server
                        // error.
                        setNextEnabled(true);
                        TagLog.log("LoginActivity----------exist()----------onFail()-----" + e.getLocalizedMessage());
                    }
                });

    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Inflates and attaches the binding only when the base class has not already done so.
        if (mBinding == null) {
            mBinding = ActivityLoginBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());
        }
    }

    /**
     * 启动时判断地区代码
     */
    public final void detectCountryCode() {
        // API 24 and above read the first locale from the locale list; older releases read the
        // deprecated single locale field.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // With no locale the string "+86" is passed to CountryCodeUtil in place of a country name.
        String country = locale != null ? locale.getCountry() : "+86";
        setPhoneCode(CountryCodeUtil.getAreaCode(country));
    }

    /**
     * 恢复保存的账户
     *
     * @param exitPhone 是否存在手机号模式
     * @param exitEmail 是否存在邮箱模式
     */
    public final void restoreSavedAccounts(boolean exitPhone, boolean exitEmail) {
        // A type with no saved entry gives null, which the EditText shows as empty. Each cursor is
        // moved to the end of the restored text.
        Map<Integer, String> loginAccountMap = AppPreferences.getInstance().getLastLoginAccountMap();
        mBinding.etAccount.setText(loginAccountMap.get(1));
        mBinding.etAccount.setSelection(mBinding.etAccount.getText().toString().length());
        if (exitEmail) {
            mBinding.etMail.setText(loginAccountMap.get(2));
            mBinding.etMail.setSelection(mBinding.etMail.getText().toString().length());
        }
        if (exitPhone) {
            mBinding.etPhone.setText(loginAccountMap.get(3));
            mBinding.etPhone.setSelection(mBinding.etPhone.getText().toString().length());
        }

        updateNextButton();
    }

    /**
     * Shows only the field for the chosen type and focuses it with the keyboard; type 0 hides all
     * three and skips the keyboard.
     */
    public final void switchLoginType(int type) {
        loginType = type;
        mBinding.areaEtPhone.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        mBinding.etMail.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mBinding.etAccount.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if (type != 0) {
            KeyboardUtils.showSoftInput(type == 3 ? mBinding.etPhone : type == 2 ? mBinding.etMail : mBinding.etAccount);
        }
        updateNextButton();
    }

    public final void selectDefaultTab(boolean exitPhone, boolean exitEmail) {
        // With tabs present, the mode follows the same tab-0 rule as the listener in setupTabs:
        // phone if allowed, else email, else account. With no tabs (loginMethod 0 or an unknown
        // code) it falls back to account.
        if (mBinding.tl.getTabCount() > 0) {
            mBinding.tl.getTabAt(0).select();
            switchLoginType(exitPhone ? 3 : exitEmail ? 2 : 1);
        } else {
            switchLoginType(1);
        }
        //恢复保存的登录账户
        restoreSavedAccounts(exitPhone, exitEmail);
    }

    /**
     * Turns loginMethod into three flags using the table on the loginMethod field. For example, 6
     * gives email and account, so email is tab 0 and account is tab 1. A tab's index is the number
     * of allowed modes before it in the order phone, email, account.
     */
    public final void setupTabs() {
        if (mBinding.tl.getTabCount() > 0) {
            mBinding.tl.removeAllTabs();
        }
        boolean exitPhone = loginMethod == 3 || loginMethod == 4 || loginMethod == 5 || loginMethod == 7;
        boolean exitEmail = loginMethod == 2 || loginMethod == 4 || loginMethod == 6 || loginMethod == 7;
        boolean exitAccount = loginMethod == 1 || loginMethod == 5 || loginMethod == 6 || loginMethod == 7;
        // Added before the tabs so selecting them runs this mapping. Position 1 is email only when
        // both phone and email exist; otherwise it is account. Position 2 exists only for code 7
        // and is always account.
        mBinding.tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        int type = exitPhone ? 3 : !exitEmail ? 1 : 2;
                        switchLoginType(type);
                        break;
                    case 1:
                        switchLoginType(exitPhone ? !exitEmail ? 1 : 2 : 1);
                        break;
                    case 2:
                        switchLoginType(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        if (exitPhone) {
            mBinding.tl.addTab(mBinding.tl.newTab());
            mBinding.tl.getTabAt(0).setText(R.string.login_phone);
        }
        if (exitEmail) {
            mBinding.tl.addTab(mBinding.tl.newTab());
            if (exitPhone) {
                mBinding.tl.getTabAt(1).setText(R.string.login_mail);
            } else {
                mBinding.tl.getTabAt(0).setText(R.string.login_mail);
            }
        }
        if (exitAccount) {
            mBinding.tl.addTab(mBinding.tl.newTab());
            if (exitPhone) {
                if (exitEmail) {
                    mBinding.tl.getTabAt(2).setText(R.string.login_account);
                } else {
                    mBinding.tl.getTabAt(1).setText(R.string.login_account);
                }
            } else {
                if (exitEmail) {
                    mBinding.tl.getTabAt(1).setText(R.string.login_account);
                } else {
                    mBinding.tl.getTabAt(0).setText(R.string.login_account);
                }
            }
        }
        selectDefaultTab(exitPhone, exitEmail);
    }

    /**
     * Linear scan over the varargs; an empty list gives false.
     */
    public final boolean containsInt(int value, int... array) {
        for (int i : array) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initView() {
        LoganExtInfoUtil.bindLoganExtInfo();
        // A non-empty errorMsg always leads to the force-offline dialog, whatever the type.
        // Otherwise a positive offlineType shows a plain notice: 6 and 13 have their own messages
        // and any other type uses the password-changed one.
        int offlineType = getIntent().getIntExtra("offlineType", 0);
        String errorMsg = getIntent().getStringExtra("errorMsg");
        if (!TextUtils.isEmpty(errorMsg)) {
            showForceOfflineDialog(offlineType, errorMsg);
        } else if (offlineType > 0) {
            String message = getString(R.string.offline_pwd_change);

            if (offlineType == 6) {
                message = getString(R.string.offline_account_change);
            }

            if (offlineType == 13) {
                message = getString(R.string.offline_account_change_by_manager);
            }

            TipsPopup tipsPopup = new TipsPopup(this, message);
            // The notice cannot be dismissed by tapping outside it.
            new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(tipsPopup).show();
        }

        // Falls back to 0 when boot config is missing, which leaves setupTabs with no tabs and the
        // screen in account mode.
        loginMethod = bootInfo != null && bootInfo.getConfigInfo() != null ? bootInfo.getConfigInfo().getLoginMethod() : 0;

        mBinding.tvAgree.setText(buildAgreementText());
        mBinding.tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps tapped links from flashing a background colour.
        mBinding.tvAgree.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        refreshAgreeIcon();

        mBinding.tvRegister.setText(buildRegisterText());
        mBinding.tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.tvRegister.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));

        // Each field gets a single InputCharFilter, which replaces any filters set on it in the
        // layout.
        mBinding.etPhone.setFilters(new InputFilter[]{new InputCharFilter()});
        mBinding.etMail.setFilters(new InputFilter[]{new InputCharFilter()});
        mBinding.etAccount.setFilters(new InputFilter[]{new InputCharFilter()});

        // Must run before the tabs are set up so a phone tab starts with an area code.
        detectCountryCode();

        setupTabs();
        refreshBootInfoView();

        mBinding.tvVersion.setText("vb" + AppUtils.getAppVersionName() + " 2026071722");
        
        //隐藏协商
        mBinding.tvAgree.setVisibility(View.GONE);
    }

    @Override
    public void onEvent() {
        mBinding.etPhone.addTextChangedListener(textWatcher);
        mBinding.etMail.addTextChangedListener(textWatcher);
        mBinding.etAccount.addTextChangedListener(textWatcher);
        // Switches the phone row background between its focused and normal drawables.
        mBinding.etPhone.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));

        View rootView = this.getWindow().getDecorView().getRootView();

        // Runs on every layout pass. It estimates keyboard height as display height minus the
        // visible frame height and treats anything over 100 dp as an open keyboard. For example,
        // 2400 px minus 1500 px visible gives 900 px, which pads the bottom view and scrolls up by
        // 900.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int heightDifference = metrics.heightPixels;
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                //计算键盘的高度
                heightDifference -= r.height();

                if (heightDifference > DensityUtil.dip2px(LoginActivity.this, 100)) {
                    // 键盘显示
                    if (mBinding.tvRegister.getVisibility() == View.VISIBLE) {
                        mBinding.tvRegister.setPadding(0, 0, 0, heightDifference);
                        mBinding.tvAgree.setPadding(0, 0, 0, 0);
                    } else {
                        mBinding.tvAgree.setPadding(0, 0, 0, heightDifference);
                        mBinding.tvRegister.setPadding(0, 0, 0, 0);
                    }

                    mBinding.svView.smoothScrollBy(0, heightDifference);

                } else {
                    // 键盘隐藏
                    mBinding.tvRegister.setPadding(0, 0, 0, 0);
                    mBinding.tvAgree.setPadding(0, 0, 0, 0);
                    mBinding.svView.smoothScrollTo(0, 0);
                }
            }
        });


        click(mBinding.btPhoneCode, v -> onPhoneCodeClick(v));
        click(mBinding.btServerChange, v -> onServerChangeClick(v));
        click(mBinding.tvAgree, v -> onAgreeClick(v));
        click(mBinding.btNext, v -> onNextClick(v));

        // The server label joins two strings with a slash.
        String title = getString(R.string.login_server_title) + "/" + getString(R.string.login_server_domain);
        mBinding.tvServerTitle.setText(title);

        // A second watcher per field, separate from textWatcher.
        mBinding.etPhone.addTextChangedListener(new EditTextWatcher(mBinding.etPhone));
        mBinding.etMail.addTextChangedListener(new EditTextWatcher(mBinding.etMail));
        mBinding.etAccount.addTextChangedListener(new EditTextWatcher(mBinding.etAccount));
    }

    /**
     * Confirming registration clears the cancel count and opens the register screen with the typed
     * account.
     */
    @Override
    public void sure() {
        failCount = 0;
        navigateRegister(false);
    }

    @Override
    public void cancel() {
        failCount++;
        // The lock time is set only when the count reaches exactly 3; showRegisterPopup then stops
        // showing the popup, so the count does not climb further.
        if (failCount == 3) {
            lockStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Uses the intrinsic width and minimum height for the bounds, and sets the drawable at the
     * start edge so it flips in right-to-left layouts.
     */
    public final void refreshAgreeIcon() {
        Drawable drawableCheck = ContextCompat.getDrawable(this, agreed ? R.drawable.ic_agree : R.drawable.ic_no_agree);
        drawableCheck.setBounds(0, 0, drawableCheck.getIntrinsicWidth(), drawableCheck.getMinimumHeight());
        mBinding.tvAgree.setCompoundDrawablesRelative(drawableCheck, null, null, null);
    }

    public final void toggleAgreed() {
        agreed = !agreed;
        refreshAgreeIcon();
        // Persisted under "agree" on each toggle.
        SPUtil.getInstance().put("agree", agreed);
    }

    public final void refreshBootInfoView() {
        BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();

        String enterpriseId = AppPreferences.getInstance().getEnterpriseId();

        // The company name changes only when the project name is non-empty, so an old label stays
        // otherwise; the server field always shows the current enterprise id.
        if (bootInfo != null && bootInfo.getConfigInfo() != null && !TextUtils.isEmpty(bootInfo.getConfigInfo().getProjectName())) {
            String projectName = bootInfo.getConfigInfo().getProjectName();
            mBinding.tvCompany.setText(projectName);
        }
        mBinding.tvServer.setText(enterpriseId);
    }

    public final void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
        mBinding.tvPhoneCode.setText(phoneCode);
    }
    /**
     * Static accessors used by the checkUserExist callback to read this activity's state.
     */
    public static int getLoginType(LoginActivity activity){
        return activity.loginType;
    }
    public static String getAccount(LoginActivity activity){
        return activity.account;
    }
    public static String getPhoneCode(LoginActivity activity) {
        return activity.phoneCode;
    }

    /**
     * 服务器踢线
     * @param errorMsg 服务器返回的提示信息，10为IP，11为设备
     */
    public final void showForceOfflineDialog(int offineType, String errorMsg){
        // Builds the text for the forced-offline dialog and decides the code later sent by
        // applyForceOffline. For type 2 the saved user name replaces errorMsg when that name is
        // non-empty or errorMsg is the fixed ban text checked here. Types 10 and 11 keep errorMsg
        // as the code, and any other type clears it.
        UserInfoApi.UserInfo userInfo = AppPreferences.getInstance().getUserInfo();
        String login = "";
        switch (offineType){
            case 2:
                login = userInfo != null ? userInfo.getUserName() : "";
                if(!TextUtils.isEmpty(login) || "账号已被禁止登录".equals(errorMsg)){
                    errorMsg = login;
                }
                // For type 2 the dialog uses force_offline_tip0, so this label is not shown in its
                // text.
                login = getString(R.string.login_account);
                break;
            case 10:
                login = "IP " + errorMsg + " ";
                break;
            case 11:
                login = getString(R.string.force_offline_tip_device) + errorMsg;
                break;
            default:
                errorMsg = "";
                break;
        }
        // Shown on whichever activity is on top, which may not be this one.
        Activity topActivity = ActivityUtils.getTopActivity();
        //申请强制下线
        CommonPopup forceOfflinePop = new CommonPopup(topActivity,
                getString(R.string.tip),
                offineType == 2 ? getString(R.string.force_offline_tip0) : getString(R.string.force_offline_tip,login),
                getString(R.string.apply_force_offline),
                getString(R.string.exit_login),
                false);
        forceOfflinePop.setupStyle();
        // Auto-dismiss is off, so the dialog stays open after the apply button is pressed.
        forceOfflinePop.setAutoDismiss(false);
        // A separate final copy is needed because errorMsg is reassigned above and the listener
        // must capture a fixed value.
        String finalLogin = errorMsg;
        forceOfflinePop.setOnListener(new CommonPopup.OnPopupListener() {
            @Override
            public void sure() {
                applyForceOffline(offineType, finalLogin);
            }

            @Override
            public void cancel() {
            }
        });

        // Skips showing when the dialog is already up or the host activity is finishing.
        if(!forceOfflinePop.isShowing() && !topActivity.isFinishing()){
            forceOfflinePop.show();
        }
    }

    public final void applyForceOffline(int offineType, String finalLogin) {
        // Maps the offline type to a ban type: 2 gives 1, 10 gives 2, 11 gives 3, and any other
        // type keeps the default 1.
        int banType = 1;

        switch (offineType){
            case 2:
                banType = 1;
                break;
            case 10:
                banType = 2;
                break;
            case 11:
                banType = 3;
                break;
        }

        ApplyForceOfflineApi applyForceOfflineApi = new ApplyForceOfflineApi()
                .setBanType(banType)
                .setCode(finalLogin);

        // Tied to the application lifecycle rather than this activity, so the request can finish
        // after the screen closes. Success is ignored and failures go to HttpExceptionHandler.
        HttpRequester.request(ApplicationLifecycle.getInstance(), applyForceOfflineApi, new HttpCallback<HttpData<UserInfoApi.UserInfo>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<UserInfoApi.UserInfo> data) {
                
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }
        });
    }

    public final void showRegisterPopup(){
        // Three cancels lock the popup until prepareLogin finds the five minutes over.
        if (failCount >= 3) return;
        // Names the current login mode in the popup message.
        String type = getString(loginType == 3 ? R.string.login_phone : loginType == 2 ? R.string.login_mail : R.string.login_account);
        // One popup instance is reused; later calls only replace its message, and the listener is
        // reset to this activity each time.
        if(registerPopup == null){
            registerPopup = new CommonPopup(this,
                    getString(R.string.register_pop_title),
                    getString(R.string.register_pop_info,type));
        }else {
            registerPopup.setContent(getString(R.string.register_pop_info,type));
        }
        registerPopup.setOnListener(this);
        registerPopup.show();
    }

    public CommonPopup registerPopup;

    public final void openUserAgreement() {
        // showType 1 requests the user agreement and showType 2 (below) the privacy policy, each
        // with the current language type.
        WebViewActivity.startWithContent(this, 1, String.format("/?showType=1&lan=%s", LanguageManager.getInstance().getLanguageType()));
    }

    public final void openPrivacyPolicy() {
        WebViewActivity.startWithContent(this, 1, String.format("/?showType=2&lan=%s",LanguageManager.getInstance().getLanguageType()));
    }

    /**
     * True comes from the "register now" link and opens mode selection with loginMethod. False
     * comes from the popup and registers in the current mode, passing the checked account and, for
     * phone only, the area code.
     */
    public final void navigateRegister(boolean security) {
        if (security) {
            RegisterModeSelectActivity.start(this, loginMethod);
        } else {
            if(TextUtils.isEmpty(account)){
                RegisterWithModeActivity.start(this, loginType);
            }else {
                RegisterWithModeActivity.startWithAccount(this, loginType, account, loginType == 3 ? phoneCode : null);
            }
        }
    }

    @Override
    public void onResume() {
        // The null check guards against the binding not being created yet.
        super.onResume();
        // 返回登录页时用最新的 bootInfo 刷新公司名/服务器域名
        if (mBinding != null) {
            refreshBootInfoView();
        }
    }
}
