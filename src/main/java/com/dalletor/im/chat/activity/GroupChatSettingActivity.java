package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import unnamed.ImChatSdk;

/**
 * A group chat's settings. Plain form: clearing the chat history, after which the chat gets
 * RESULT_OK with isClearHistory and reloads its messages.
 */
public class GroupChatSettingActivity extends BaseActivity<ActivityChatPlainBinding> {

    public static Intent newIntent(Context context, String chatId, String chatName, String chatAvatar) {
        return new Intent(context, GroupChatSettingActivity.class).putExtra("chatId", chatId).putExtra("chatName", chatName)
                .putExtra("chatAvatar", chatAvatar);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_group_setting_title));
        mBinding.tvContent.setText(R.string.chat_manage_clear_history);
    }

    @Override
    public void onEvent() {
        click(mBinding.tvContent, v -> {
            ImChatSdk.getInstance().deleteConversationAll(getIntent().getStringExtra("chatId"));
            setResult(RESULT_OK, new Intent().putExtra("isClearHistory", true));
            finish();
        });
    }
}
