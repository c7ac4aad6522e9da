/*
 * Runs a registration form whose type comes from the "loginType" extra: 3 means phone, 2 means
 * mail, and anything else means account. The type picks the title, the account hint and whether
 * the area code is shown. startWithAccount also prefills the account and area code. register sends
 * the type, the account, the area code (for phone only) and the password in one request. On
 * success it shows a toast and finishes this screen. On failure it hands the exception to the
 * shared handler and leaves the form open.
 */
package com.dalletor.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.api.RegisterApi;
import com.dalletor.login.R;
import com.dalletor.login.databinding.ActivityRegisterWithModeBinding;

import java.util.Locale;

import unnamed.AppToast;
import unnamed.CountryCodeUtil;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;

/**
 * Registers a phone number (3, with its area code), mail (2) or account (1) with a password, then
 * goes back to the login screen.
 */
public class RegisterWithModeActivity extends BaseActivity<ActivityRegisterWithModeBinding> {
    /**
     * Read once in initView and reused by register, so the title, the hint and the request always
     * agree on the type.
     */
    private int loginType;

    public static void start(Context context, int loginType) {
        context.startActivity(new Intent(context, RegisterWithModeActivity.class).putExtra("loginType", loginType));
    }

    /**
     * Same as start, but it also fills the account field and the area code. If areaCode is null or
     * empty, initView falls back to the code for the device's locale.
     */
    public static void startWithAccount(Context context, int loginType, String account, String areaCode) {
        context.startActivity(new Intent(context, RegisterWithModeActivity.class).putExtra("loginType", loginType)
                .putExtra("account", account).putExtra("areaCode", areaCode));
    }

    @Override
    public void initView() {
        loginType = getIntent().getIntExtra("loginType", 1);
        // Any type other than 3 or 2, including the default 1, gets the account title. The hint
        // below follows the same rule.
        setTitle(getString(loginType == 3 ? R.string.register_with_phone : loginType == 2 ? R.string.register_with_mail : R.string.register_with_account));
        String areaCode = getIntent().getStringExtra("areaCode");
        // With no areaCode extra, the code comes from the default locale's country through
        // CountryCodeUtil.
        mBinding.tvPhoneCode.setText(TextUtils.isEmpty(areaCode) ? CountryCodeUtil.getAreaCode(Locale.getDefault().getCountry()) : areaCode);
        // The code is filled for every type but shown only for phone.
        mBinding.tvPhoneCode.setVisibility(loginType == 3 ? View.VISIBLE : View.GONE);
        mBinding.etAccount.setHint(loginType == 3 ? R.string.login_phone_hint : loginType == 2 ? R.string.login_mail_hint : R.string.login_account_hint);
        // With no "account" extra the field is simply left empty.
        mBinding.etAccount.setText(getIntent().getStringExtra("account"));
    }

    @Override
    public void onEvent() {
        click(mBinding.btRegister, v -> register());
    }

    private void register() {
        RegisterApi api = new RegisterApi().setRegisterType(loginType)
                .setAccount(mBinding.etAccount.getText().toString())
                .setAreaCode(loginType == 3 ? mBinding.tvPhoneCode.getText().toString() : null)
                .setPassword(mBinding.etPassword.getText().toString());
        HttpRequester.request(this, api, new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                AppToast.toast(R.string.register_success);
                // finish closes only this form. When the mode select screen opened it, that screen
                // is still below in the back stack.
                finish();
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }
        });
    }
}
