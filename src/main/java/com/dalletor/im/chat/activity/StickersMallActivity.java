package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

/** The sticker shop (plain form: the chat it was opened from). */
public class StickersMallActivity extends BaseActivity<ActivityChatPlainBinding> {

    public static void start(Context context, String chatId) {
        context.startActivity(new Intent(context, StickersMallActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_stickers_mall));
        mBinding.tvContent.setText(getIntent().getStringExtra("chatId"));
    }

    @Override
    public void onEvent() {
    }
}
