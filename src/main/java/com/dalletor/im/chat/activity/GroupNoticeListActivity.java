/*
 * Shows a group chat's current notice and opens its detail page on a tap. The notice is loaded
 * through the chat SDK by the chat id from the intent and kept in a field. The click handler is
 * registered before the load may have finished. A tap before a notice arrives, or when the group
 * has none, therefore does nothing. A failed load changes nothing on screen.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;
import com.dalletor.imsdk.db.greendao.GroupEntity;

import unnamed.ImChatSdk;
import unnamed.GroupNoticeCallback;

/** A group's notices (plain form: the current notice; a tap opens it). */
public class GroupNoticeListActivity extends BaseActivity<ActivityChatPlainBinding> {
    /**
     * Null until loadGroupNotice succeeds with a notice; the tap handler reads it and ignores taps
     * while it is null.
     */
    private GroupEntity.GroupNoticeDTO notice;

    public static void start(Context context, String chatId, int memberRole) {
        context.startActivity(new Intent(context, GroupNoticeListActivity.class).putExtra("chatId", chatId).putExtra("memberRole", memberRole));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_group_notice_title));
    }

    @Override
    public void onEvent() {
        String chatId = getIntent().getStringExtra("chatId");
        ImChatSdk.getInstance().loadGroupNotice(chatId, new GroupNoticeCallback() {
            @Override
            public void onSuccess(GroupEntity.GroupNoticeDTO result) {
                notice = result;
                // A null result clears the text rather than keeping whatever was there, and leaves
                // notice null so taps stay inert.
                mBinding.tvContent.setText(result == null ? "" : result.getContent());
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        click(mBinding.tvContent, v -> {
            if (notice != null) {
                // The member role is passed on unchanged; it defaults to 0 when the caller started
                // this page without one.
                GroupNoticeDetailActivity.start(this, chatId, notice.getNoticeId(), getIntent().getIntExtra("memberRole", 0));
            }
        });
    }
}
