package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

/** A group's activity levels (plain form: the weekly score it was opened with). */
public class GroupActiveConfigActivity extends BaseActivity<ActivityChatPlainBinding> {

    public static void start(Context context, Long weeklyScore) {
        context.startActivity(new Intent(context, GroupActiveConfigActivity.class).putExtra("weeklyScore", weeklyScore));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_group_active_config));
        mBinding.tvContent.setText(String.valueOf(getIntent().getLongExtra("weeklyScore", 0L)));
    }

    @Override
    public void onEvent() {
    }
}
