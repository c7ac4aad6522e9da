package com.dalletor.im.chat.activity;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;
import com.dalletor.imsdk.netty.model.MsgBean;

import unnamed.ImChatSdk;
import unnamed.MsgContentHelper;

/** A file message's file (plain form: its name and where it is). */
public class FileDetailActivity extends BaseActivity<ActivityChatPlainBinding> {

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_file_detail));
        MsgBean msg = ImChatSdk.getInstance().getMessageByKey(getIntent().getStringExtra("chatId"),
                getIntent().getStringExtra("msgFp"));
        if (msg != null) {
            mBinding.tvContent.setText(MsgContentHelper.getFileNameInfo(msg).first + "\n" + MsgContentHelper.getFileInfo(msg).second);
        }
    }

    @Override
    public void onEvent() {
    }
}
