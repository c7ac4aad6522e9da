package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

/** The stickers of a package, opened from a sticker message (plain form: the package's id). */
public class StickersPackageActivity extends BaseActivity<ActivityChatPlainBinding> {

    public static void start(Context context, String chatId, String stickersId) {
        context.startActivity(new Intent(context, StickersPackageActivity.class).putExtra("chatId", chatId)
                .putExtra("stickersId", stickersId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_stickers_package));
        mBinding.tvContent.setText(getIntent().getStringExtra("stickersId"));
    }

    @Override
    public void onEvent() {
    }
}
