/*
 * A one-option settings page for a one-to-one chat. Tapping the text clears the chat's history
 * through the chat SDK, returns RESULT_OK and closes the page. Only chatId and chatName are read
 * from the intent; chatName becomes the title.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import unnamed.ImChatSdk;

/**
 * The settings of a one-to-one chat. Plain form: clearing the chat history, after which the chat
 * gets RESULT_OK and reloads its messages.
 */
public class SingleChatManageActivity extends BaseActivity<ActivityChatPlainBinding> {

    /**
     * Returns the Intent instead of starting it, so the caller can launch it for a result.
     */
    public static Intent createIntent(Context context, String chatId, String chatName, String chatAvatar, boolean isFriendDisabled) {
        return new Intent(context, SingleChatManageActivity.class).putExtra("chatId", chatId).putExtra("chatName", chatName)
                .putExtra("chatAvatar", chatAvatar).putExtra("isFriendDisabled", isFriendDisabled);
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("chatName"));
        mBinding.tvContent.setText(R.string.chat_manage_clear_history);
    }

    @Override
    public void onEvent() {
        click(mBinding.tvContent, v -> {
            // Clears by the chat id from the intent; a missing id is passed on as null.
            ImChatSdk.getInstance().clearConversation(getIntent().getStringExtra("chatId"));
            // RESULT_OK is the caller's sign to reload its messages.
            setResult(RESULT_OK);
            finish();
        });
    }
}
