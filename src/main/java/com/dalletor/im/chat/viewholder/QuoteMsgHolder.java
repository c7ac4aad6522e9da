/*
 * Shows a quoting text message: the inherited text and translation lines, with a dimmed two-line
 * quote placed first. The quoted message is looked up through the adapter on every bind.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;

/** A text message that quotes another (view type 500): the quoted message's summary above the text. */
public class QuoteMsgHolder extends TextMsgHolder {
    private final TextView quoteTv;

    public QuoteMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        // The text line is taken out and re-inserted after the quote. The quote ends at index 0
        // and the text at index 1, both ahead of the inherited translation line.
        content.removeView(textTv);
        quoteTv = addText();
        quoteTv.setAlpha(0.6f);
        quoteTv.setMaxLines(2);
        content.removeView(quoteTv);
        content.addView(quoteTv, 0);
        content.addView(textTv, 1);
    }

    @Override
    protected void onBind(MsgBean msg) {
        super.onBind(msg);
        // The quoted message is found through adapter.findBySMsgId with the quote id; if it is not
        // found, the quote line is left empty.
        MsgBean quoted = adapter.findBySMsgId(msg.getQuoteID());
        // The line reads “sender: summary”, using the same summary the chat uses for any message
        // type.
        quoteTv.setText(quoted == null ? "" : "“" + adapter.getSenderName(quoted) + ": "
                + summary(itemView.getContext(), quoted) + "”");
    }
}
