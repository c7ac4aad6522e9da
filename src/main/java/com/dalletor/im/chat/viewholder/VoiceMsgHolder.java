/*
 * Shows a voice message as one text line: the length in seconds, or a playing label while the
 * message is marked as playing. The length is parsed from the message's JSON content with Gson on
 * every bind.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.VoiceMsgContent;
import com.google.gson.Gson;

/** A voice message (type 4): its length, and whether it is playing. */
public class VoiceMsgHolder extends BaseMessageHolder {
    private final TextView voiceTv;

    public VoiceMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        voiceTv = addText();
    }

    @Override
    protected void onBind(MsgBean msg) {
        long seconds = 0;
        try {
            // Gson returns null for null content, and the next line turns that into zero.
            VoiceMsgContent voice = new Gson().fromJson(msg.getContent(), VoiceMsgContent.class);
            seconds = voice == null ? 0 : voice.getLength();
        } catch (Exception ignored) {
            // an unreadable content shows no length
        }
        // Both labels receive the seconds as their format argument; isPlay only picks which label
        // is used.
        voiceTv.setText(itemView.getContext().getString(
                msg.isPlay() ? R.string.chat_msg_voice_playing : R.string.chat_msg_voice_length, seconds));
    }
}
