/*
 * Shows a file message as a name line and a dimmed size line, both read on each bind from the JSON
 * content parsed with Gson.
 */
package com.dalletor.im.chat.viewholder;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.FileMsgContent;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.google.gson.Gson;

/** A file message (type 5): its name, its size and the upload progress while it is sent. */
public class FileMsgHolder extends BaseMessageHolder {
    private final TextView nameTv;
    private final TextView sizeTv;

    public FileMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        nameTv = addText();
        sizeTv = addText();
        sizeTv.setAlpha(0.6f);
    }

    @Override
    protected void onBind(MsgBean msg) {
        FileMsgContent file = null;
        try {
            file = new Gson().fromJson(msg.getContent(), FileMsgContent.class);
        } catch (Exception ignored) {
            // an unreadable content shows the message's file name
        }
        // Falls back to the message's own file name when the content is unreadable or has no name.
        nameTv.setText(file != null && file.getName() != null ? file.getName() : msg.getFileName());
        // An unreadable content shows a size of zero.
        String size = Formatter.formatShortFileSize(itemView.getContext(), file == null ? 0 : file.getSize());
        // Progress is added only to one's own message while its status is 1 (sending); the string
        // resource takes the size and the progress value.
        sizeTv.setText(msg.isMeSend() && msg.getSendStatus() == 1
                ? itemView.getContext().getString(R.string.chat_msg_file_progress, size, msg.getProgress()) : size);
    }
}
