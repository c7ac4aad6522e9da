package com.dalletor.im.chat.activity;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import java.util.ArrayList;

/**
 * Picks the contacts to forward messages to (action 274 one message, 275 several). Plain form: it
 * shows what would be forwarded; back leaves without forwarding.
 */
public class ContactsSelectActivity extends BaseActivity<ActivityChatPlainBinding> {

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_contacts_select));
        ArrayList<String> fps = getIntent().getStringArrayListExtra("msgFpList");
        mBinding.tvContent.setText(fps != null ? String.join("\n", fps) : getIntent().getStringExtra("msgFp"));
    }

    @Override
    public void onEvent() {
    }
}
