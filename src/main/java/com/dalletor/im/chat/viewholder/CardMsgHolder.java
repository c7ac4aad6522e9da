/*
 * Shows a contact card as two lines, the name read from the message's JSON content and a fixed
 * card label under it.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A contact card message (type 6): the card's name; a tap opens it. */
public class CardMsgHolder extends BaseMessageHolder {
    private final TextView nameTv;

    public CardMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        nameTv = addText();
        addText().setText(R.string.chat_msg_card);
    }

    @Override
    protected void onBind(MsgBean msg) {
        String name = null;
        try {
            JsonObject card = JsonParser.parseString(msg.getContent()).getAsJsonObject();
            // Keys are tried in order and the first present wins: {"name":"A","nickName":"B"}
            // shows B.
            for (String key : new String[]{"nickname", "nickName", "name", "userName"}) {
                if (card.has(key)) {
                    name = card.get(key).getAsString();
                    break;
                }
            }
        } catch (Exception ignored) {
            // an unreadable card shows no name
        }
        // A null name clears the line, so a recycled row never keeps an earlier card's name.
        nameTv.setText(name);
    }
}
