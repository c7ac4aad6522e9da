/*
 * Shows the messages inside a merged-forward message as a read-only list. start passes the chat
 * id, message key and group flag. initView asks the SDK to rebuild the merged record, then binds
 * each inner message's sender and summary.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityMessageListBinding;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.imsdk.netty.model.MergeForwardMessage;
import com.dalletor.imsdk.netty.model.MsgBean;

import unnamed.ImChatSdk;

/** The messages of a merged forward (type 18) of the chat, each with its sender, under its title. */
public class ForwardDetailActivity extends BaseActivity<ActivityMessageListBinding> {

    public static void start(Context context, String chatId, String fp, boolean isGroup) {
        context.startActivity(new Intent(context, ForwardDetailActivity.class).putExtra("chatId", chatId)
                .putExtra("msgFp", fp).putExtra("isGroup", isGroup));
    }

    @Override
    public void initView() {
        // The null and 1 arguments are passed to the SDK as they stand; a null result means no
        // record could be built.
        MergeForwardMessage merged = ImChatSdk.getInstance().buildMergeForward(getIntent().getStringExtra("chatId"),
                getIntent().getStringExtra("msgFp"), null, 1);
        // The record's own title is used when it has one; otherwise the generic title is shown.
        setTitle(merged == null || TextUtils.isEmpty(merged.getTitle()) ? getString(R.string.chat_plain_forward_detail) : merged.getTitle());
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(new BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.item_message_row,
                merged == null ? null : merged.getMsgBeans()) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MsgBean msg) {
                // The sender falls back to the real uid when the nickname is empty.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(msg.getFromNickName()) ? msg.getFromRealUid() : msg.getFromNickName())
                        .setText(R.id.tv_content, BaseMessageHolder.summary(ForwardDetailActivity.this, msg));
            }
        });
    }

    @Override
    public void onEvent() {
    }
}
