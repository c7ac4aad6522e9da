/*
 * Reuses the system notice line to say who recalled a message. Recalls of the user's own messages
 * get a fixed wording; all others get a format string filled with the sender's name.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;

/** A recalled message (type 8): who recalled it, one centred line. */
public class RecallMsgHolder extends SystemMsgHolder {

    public RecallMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
    }

    @Override
    protected void onBind(MsgBean msg) {
        // Replaces SystemMsgHolder's binding entirely, so the recalled content is never shown, and
        // copying returns this notice text.
        noticeTv.setText(msg.isMeSend() ? itemView.getContext().getString(R.string.chat_msg_recalled_me)
                : itemView.getContext().getString(R.string.chat_msg_recalled, adapter.getSenderName(msg)));
    }
}
