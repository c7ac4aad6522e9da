/*
 * Shows up to three register buttons (phone, mail and account), each visible only for the login
 * method codes that include it. Each button opens the register form with its own type: 3, 2 or 1.
 * If the "loginMethod" extra is missing, it defaults to 7, which shows all three.
 */
package com.dalletor.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.login.R;
import com.dalletor.login.databinding.ActivityRegisterModeSelectBinding;

/**
 * Picks how to register: by phone (3), mail (2) or account (1), offering the ways that the
 * login method code (1-7, as in LoginActivity) allows.
 */
public class RegisterModeSelectActivity extends BaseActivity<ActivityRegisterModeSelectBinding> {

    public static void start(Context context, int loginMethod) {
        context.startActivity(new Intent(context, RegisterModeSelectActivity.class).putExtra("loginMethod", loginMethod));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.register_now));
        int loginMethod = getIntent().getIntExtra("loginMethod", 7);
        // Phone shows for 3, 4, 5 and 7, mail for 2, 4, 6 and 7, and account for 1, 5, 6 and 7. So
        // 4 means phone and mail, 5 means phone and account, 6 means mail and account, and 7 means
        // all three. Any other value hides every button.
        mBinding.btPhone.setVisibility(loginMethod == 3 || loginMethod == 4 || loginMethod == 5 || loginMethod == 7 ? View.VISIBLE : View.GONE);
        mBinding.btMail.setVisibility(loginMethod == 2 || loginMethod == 4 || loginMethod == 6 || loginMethod == 7 ? View.VISIBLE : View.GONE);
        mBinding.btAccount.setVisibility(loginMethod == 1 || loginMethod == 5 || loginMethod == 6 || loginMethod == 7 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent() {
        // Each button passes the register type its own way stands for, whatever loginMethod was;
        // the phone button sends 3.
        click(mBinding.btPhone, v -> RegisterWithModeActivity.start(this, 3));
        click(mBinding.btMail, v -> RegisterWithModeActivity.start(this, 2));
        click(mBinding.btAccount, v -> RegisterWithModeActivity.start(this, 1));
    }
}
