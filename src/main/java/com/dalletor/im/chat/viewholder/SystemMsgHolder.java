/*
 * Shows a system notice in the layout's centred text view, and copying returns exactly what is
 * shown. The recall holder extends this class and reuses the same view.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.SystemMsgContent;

/** A system notice (type 100), one centred line. */
public class SystemMsgHolder extends BaseMessageHolder {
    protected final TextView noticeTv;

    public SystemMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        // Found in the inflated layout, not added with addText, so the row layout must contain
        // item_message_center_tv.
        noticeTv = itemView.findViewById(R.id.item_message_center_tv);
    }

    @Override
    protected void onBind(MsgBean msg) {
        SystemMsgContent system = msg.getSystemMsgContent();
        // Without parsed system content, the raw message content is shown.
        noticeTv.setText(system == null ? msg.getContent() : system.getContent());
    }

    @Override
    public CharSequence getCopyText() {
        // Returns the displayed text, so subclasses that fill noticeTv with their own wording copy
        // that wording.
        return noticeTv.getText();
    }
}
