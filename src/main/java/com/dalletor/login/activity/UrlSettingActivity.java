/*
 * Starts the app flow when nobody is logged in. A saved login instead starts the IM connection and
 * jumps straight to the conversations. Otherwise the user enters an enterprise number, which is
 * resolved to connection config on a background thread. The HTTP server it names is then set on
 * both the request layer and the IM SDK before that server's system config is fetched. On success,
 * the config with its HTTP addresses, the TCP addresses and the number are saved, a connection
 * quality watcher is registered, and the login screen opens. Either failure hides the dialog and
 * shows a long toast.
 */
package com.dalletor.login.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.dalletor.login.R;
import com.dalletor.login.databinding.ActivityUrlSettingBinding;
import com.dradario.network.entity.ConnectConfigEntity;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.exception.ConnectException;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import unnamed.AppPreferences;
import unnamed.ConnectConfigManager;
import unnamed.ConnectQualityWatcher;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.ImStateManager;

/** First screen when nobody is logged in: the enterprise number that leads to the server. */
public class UrlSettingActivity extends BaseActivity<ActivityUrlSettingBinding> {

    /** The enterprise's server config, asked of the server just found. */
    public static class SystemConfigApi implements IRequestApi {
        /**
         * Only a relative path; loadSystemConfig sets the found server on the request layer before
         * sending this request.
         */
        @NonNull
        @Override
        public String getApi() {
            return "/biz/system/v2/getSystemConfig";
        }
    }

    @Override
    public void initView() {
        // a saved login goes straight to the conversations
        if (AppPreferences.getInstance().getLoginModel() != null) {
            // startIm reads the saved login and boot info and connects the IM SDK, so it runs
            // before the conversations open.
            PassActivity.startIm();
            startActivity(new Intent().setClassName(this, "com.dalletor.im.MainActivity"));
            // Finishing removes this screen, so pressing back from the conversations does not
            // return to it.
            finish();
        }
    }

    @Override
    public void onEvent() {
        click(mBinding.btConfirm, this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // Trimmed, so a number made only of spaces counts as empty.
        String number = mBinding.etEnterpriseNumber.getText().toString().trim();
        if (number.isEmpty()) {
            ToastUtils.showShort(R.string.login_enterprise_number_empty);
            return;
        }
        showLoadingDialog(getString(R.string.login_server_lookup));
        // The config lookup runs on a cached pool thread, and the library delivers onSuccess and
        // onFail back on the main thread, where the dialog and toasts are touched.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<ConnectConfigEntity>() {
            @Override
            public ConnectConfigEntity doInBackground() {
                return ConnectConfigManager.getInstance().getConnectConfig(number, false);
            }

            @Override
            public void onSuccess(ConnectConfigEntity config) {
                loadSystemConfig(number, config);
            }

            @Override
            public void onFail(Throwable t) {
                hideDialog();
                // A ConnectException shows its built error code in the toast; any other throwable
                // shows its toString.
                String code = t instanceof ConnectException
                        ? ((ConnectException) t).getConnectError().getErrorCodeBuilder().build() : t.toString();
                ToastUtils.showLong(getString(R.string.login_server_lookup_failed, code));
            }
        });
    }

    /** The found server's config, kept with its addresses as the boot info; then the login screen. */
    private void loadSystemConfig(String number, ConnectConfigEntity config) {
        RaceHttpResultEntity http = config.getRacHttpResult();
        // Setting the server here, before the request, is what sends SystemConfigApi to the server
        // just found rather than an earlier one.
        IMEasyConfig.getInstance().setServer(new RequestServer(http.getUrl()));
        ImChatSdk.getInstance().getSdkConfig().setBaseUrl(http.getUrl());
        HttpRequester.request(this, new SystemConfigApi(), new OnHttpListener<HttpData<RaceHttpResultEntity>>() {
            @Override
            public void onSucceed(HttpData<RaceHttpResultEntity> result) {
                hideDialog();
                RaceHttpResultEntity configInfo = result.getData();
                // The fetched config takes the lookup's HTTP url and url list, so the saved boot
                // info holds the addresses together with the config.
                configInfo.setUrl(http.getUrl());
                configInfo.setUrlList(http.getUrlList());
                BootInfo bootInfo = new BootInfo();
                bootInfo.setTcpAddress(config.getRacTcpResult().getUrl());
                bootInfo.setTcpAddressList(config.getRacTcpResult().getUrlList());
                bootInfo.setConfigInfo(configInfo);
                // The number and boot info are saved only after the config request succeeds; a
                // failure leaves the previously saved values untouched.
                AppPreferences.getInstance().setEnterpriseId(number);
                AppPreferences.getInstance().saveBootInfo(bootInfo);
                // Registers a ConnectQualityWatcher with the IM status callbacks, built from the
                // enterprise number and the lookup's IM server list.
                ImStateManager.getInstance().addConnectStatusCallbackNotifying(
                        new ConnectQualityWatcher(number, config.getImServerList()), false);
                // This screen stays open, so pressing back from the login screen returns here.
                startActivity(new Intent().setClassName(UrlSettingActivity.this, "com.dalletor.login.activity.LoginActivity"));
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                // Unlike a lookup failure, this toast shows the exception's message.
                ToastUtils.showLong(getString(R.string.login_server_lookup_failed, e.getMessage()));
            }
        });
    }
}
