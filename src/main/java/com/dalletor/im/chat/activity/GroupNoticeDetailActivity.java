/*
 * Shows a group notice's text, given the group id and the notice id. It loads the group's notice
 * through the SDK and shows it only when its id matches the one asked for; otherwise it shows a
 * deleted-notice message.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;
import com.dalletor.imsdk.db.greendao.GroupEntity;

import unnamed.GroupNoticeCallback;
import unnamed.ImChatSdk;

/** One group notice (plain form: its text, when it is still the group's notice). */
public class GroupNoticeDetailActivity extends BaseActivity<ActivityChatPlainBinding> {

    public static void start(Context context, String chatId, String noticeId, int memberRole) {
        context.startActivity(new Intent(context, GroupNoticeDetailActivity.class).putExtra("chatId", chatId)
                .putExtra("noticeId", noticeId).putExtra("memberRole", memberRole));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_group_notice_title));
    }

    @Override
    public void onEvent() {
        // The id is read before the request, so the callback can compare the loaded notice against
        // it.
        String noticeId = getIntent().getStringExtra("noticeId");
        ImChatSdk.getInstance().loadGroupNotice(getIntent().getStringExtra("chatId"), new GroupNoticeCallback() {
            @Override
            public void onSuccess(GroupEntity.GroupNoticeDTO notice) {
                // A null notice, or one with another id such as a notice that has since been
                // replaced, counts as deleted.
                if (notice != null && notice.getNoticeId().equals(noticeId)) {
                    mBinding.tvContent.setText(notice.getContent());
                } else {
                    mBinding.tvContent.setText(R.string.chat_group_notice_tips_delete);
                }
            }

            // On failure the content text is left unchanged.
            @Override
            public void onFail(int code, String msg) {
            }
        });
    }
}
