/*
 * Shows a merged-forward record as a title line and a dimmed preview of at most three of its
 * messages, each given as the sender's nickname and the summary from BaseMessageHolder.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MergeForwardMessage;
import com.dalletor.imsdk.netty.model.MsgBean;

/** A forwarded chat record (type 18): its title and its first messages; a tap opens it. */
public class ForwardMsgHolder extends BaseMessageHolder {
    private final TextView titleTv;
    private final TextView linesTv;

    public ForwardMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        titleTv = addText();
        linesTv = addText();
        linesTv.setAlpha(0.6f);
        // Three lines fit the three previewed messages.
        linesTv.setMaxLines(3);
    }

    @Override
    protected void onBind(MsgBean msg) {
        // The record is decoded from the message's bytes; without bytes it is null, and the
        // default title and an empty preview are shown.
        MergeForwardMessage record = msg.getContentByte() == null ? null : MergeForwardMessage.from(msg.getContentByte());
        titleTv.setText(record == null || record.getTitle() == null
                ? itemView.getContext().getString(R.string.chat_msg_forward) : record.getTitle());
        StringBuilder lines = new StringBuilder();
        if (record != null && record.getMsgBeans() != null) {
            // A record of five messages previews only its first three, joined by newlines, such as
            // "Ann: hello" followed by the next two.
            for (int i = 0; i < Math.min(3, record.getMsgBeans().size()); i++) {
                MsgBean item = record.getMsgBeans().get(i);
                lines.append(i == 0 ? "" : "\n").append(item.getFromNickName()).append(": ")
                        .append(summary(itemView.getContext(), item));
            }
        }
        linesTv.setText(lines);
    }
}
