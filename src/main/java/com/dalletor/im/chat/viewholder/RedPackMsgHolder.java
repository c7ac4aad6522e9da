package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.RedPackMsgContent;

/** A red packet message (type 14): its greeting; a tap opens it. */
public class RedPackMsgHolder extends BaseMessageHolder {
    private final TextView titleTv;

    public RedPackMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        titleTv = addText();
        addText().setText(R.string.chat_msg_red_packet);
    }

    @Override
    protected void onBind(MsgBean msg) {
        content.setBackgroundResource(R.drawable.shape_chat_bubble_red_packet);
        RedPackMsgContent red = msg.getRedPackMsgContent();
        titleTv.setText(red == null ? null : red.getTitle());
    }
}
