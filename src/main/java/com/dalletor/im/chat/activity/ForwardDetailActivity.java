package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

/** The messages of a merged forward (plain form: the forward message's fp). */
public class ForwardDetailActivity extends BaseActivity<ActivityChatPlainBinding> {

    public static void start(Context context, String chatId, String fp, boolean isGroup) {
        context.startActivity(new Intent(context, ForwardDetailActivity.class).putExtra("chatId", chatId)
                .putExtra("msgFp", fp).putExtra("isGroup", isGroup));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_forward_detail));
        mBinding.tvContent.setText(getIntent().getStringExtra("msgFp"));
    }

    @Override
    public void onEvent() {
    }
}
