/*
 * Shows a red packet as a red bubble with two text lines: the packet's title and a state label
 * chosen from the message status.
 */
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
    private final TextView stateTv;

    public RedPackMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        titleTv = addText();
        stateTv = addText();
    }

    @Override
    protected void onBind(MsgBean msg) {
        // The red bubble background is applied to the shared content container on every bind.
        content.setBackgroundResource(R.drawable.shape_chat_bubble_red_packet);
        RedPackMsgContent red = msg.getRedPackMsgContent();
        // With no packet content the title is cleared rather than keeping a recycled row's title.
        titleTv.setText(red == null ? null : red.getTitle());
        // Status 1 shows the received label; every other status shows the plain red packet label.
        stateTv.setText(msg.getMsgStatus() == 1 ? R.string.chat_red_packet_received : R.string.chat_msg_red_packet);
    }
}
