package com.dalletor.login.activity;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.login.R;
import com.dalletor.login.databinding.ActivityUrlSettingBinding;

import unnamed.AppPreferences;

/** First screen when nobody is logged in: the enterprise number that leads to the server. */
public class UrlSettingActivity extends BaseActivity<ActivityUrlSettingBinding> {

    @Override
    public void initView() {
        // a saved login goes straight to the conversations
        if (AppPreferences.getInstance().getLoginModel() != null) {
            PassActivity.startIm();
            startActivity(new Intent().setClassName(this, "com.dalletor.im.MainActivity"));
            finish();
        }
    }

    @Override
    public void onEvent() {
        click(mBinding.btConfirm, this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        String number = mBinding.etEnterpriseNumber.getText().toString().trim();
        if (number.isEmpty()) {
            ToastUtils.showShort(R.string.login_enterprise_number_empty);
            return;
        }
        ToastUtils.showShort(R.string.login_server_lookup_unavailable);
    }
}
