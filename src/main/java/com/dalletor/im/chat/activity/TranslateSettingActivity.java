package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

/** A chat's translation settings (plain form: the chat). */
public class TranslateSettingActivity extends BaseActivity<ActivityChatPlainBinding> {

    public static void start(Context context, String chatId) {
        context.startActivity(new Intent(context, TranslateSettingActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_translate_setting));
        mBinding.tvContent.setText(getIntent().getStringExtra("chatId"));
    }

    @Override
    public void onEvent() {
    }
}
