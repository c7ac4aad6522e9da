package com.dalletor.login.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.api.LoginApi;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.http.model.LoginModel;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.imsdk.http.api.UserInfoGetApi;
import com.dalletor.login.R;
import com.dalletor.login.databinding.ActivityPassBinding;

import unnamed.AppPreferences;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.JsonUtils;
import unnamed.SdkConfig;
import unnamed.UserInfoCallback;

/**
 * The password for the account LoginActivity checked (extras account, loginType, countryCode):
 * signs in, saves the login and the user's information, starts the IM connection and opens the
 * conversations.
 */
public class PassActivity extends BaseActivity<ActivityPassBinding> {
    private String account;
    private int loginType;
    private String countryCode;

    @Override
    public void initView() {
        account = getIntent().getStringExtra("account");
        // When LoginActivity sends no login type, the value 1 is used.
        loginType = getIntent().getIntExtra("loginType", 1);
        countryCode = getIntent().getStringExtra("countryCode");
        mBinding.tvAccount.setText(account);
    }

    @Override
    public void onEvent() {
        click(mBinding.btLogin, this::onLoginClick);
    }

    private void onLoginClick(View view) {
        String password = mBinding.etPassword.getText().toString();
        if (password.isEmpty()) {
            ToastUtils.showShort(R.string.login_tips_empty_password);
            return;
        }
        // The dialog stays up across both requests; each failure hides it, and so does the final
        // success.
        showLoadingDialog("");
        HttpRequester.request(this, new LoginApi().setLoginInfo(account).setPassword(password).setLoginType(loginType)
                        .setAreaCode(countryCode),
                new HttpCallback<HttpData<LoginModel>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<LoginModel> data) {
                        // Saved before startIm, because startIm reads the login back from the
                        // preferences rather than from this response.
                        AppPreferences.getInstance().saveLoginInfo(data.getData());
                        // the account list the login screen restores from
                        AppPreferences.getInstance().addLoginAccount(loginType, account);
                        startIm();
                        loadUserInfo(data.getData().getUserUID());
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        HttpExceptionHandler.resolveException(e);
                    }
                });
    }

    /** The user's information, also the SDK's name for the user's own messages; then the conversations. */
    private void loadUserInfo(String userUid) {
        ImChatSdk.getInstance().loadUserInfo(userUid, true, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoGetApi.UserInfo info) {
                // Copied from one type to the other through JSON. Fields with matching names carry
                // over, and the rest are dropped or keep their defaults.
                AppPreferences.getInstance().saveUserInfo(JsonUtils.getGson()
                        .fromJson(JsonUtils.getGson().toJson(info), UserInfoApi.UserInfo.class));
                hideDialog();
                // Clearing the task keeps the back button from returning to the login screens.
                startActivity(new Intent().setClassName(PassActivity.this, "com.dalletor.im.MainActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                hideDialog();
                ToastUtils.showShort(msg);
            }
        });
    }

    /** Starts the IM SDK as the saved login's user and connects it to the saved server, with the saved list to fall back on. */
    static void startIm() {
        LoginModel login = AppPreferences.getInstance().getLoginModel();
        SdkConfig config = ImChatSdk.getInstance().getSdkConfig();
        config.setUserId(login.getUserUID());
        config.setToken(login.getToken());
        config.setBaseUrl(AppPreferences.getInstance().getBaseUrl());
        // the saved user's name for the user's own messages, until the login's user info renews it
        UserInfoApi.UserInfo user = AppPreferences.getInstance().getUserInfo();
        config.setNickname(user == null ? null : user.getNickname());
        ImChatSdk.getInstance().init();
        BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
        ImChatSdk.getInstance().connectTcp(bootInfo.getTcpAddress(), bootInfo.getTcpAddressList());
    }
}
