/*
 * Shows a text message as two stacked lines, the text and a dimmed translation, and exposes each
 * line for copying. The translation line appears only when the message's translation status is 2
 * and the translation is not empty. Otherwise the line is hidden and cleared.
 */
package com.dalletor.im.chat.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.TextMsgContent;

/** A text message (types 0 and 10), with its translation below it once there is one. */
public class TextMsgHolder extends BaseMessageHolder {
    /**
     * Protected so that QuoteMsgHolder can move it within the layout.
     */
    protected final TextView textTv;
    private final TextView translateTv;

    public TextMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        // The order of the addText calls sets the display order: text first, translation under it.
        textTv = addText();
        translateTv = addText();
        translateTv.setAlpha(0.7f);
    }

    @Override
    protected void onBind(MsgBean msg) {
        TextMsgContent text = msg.getTextMsgContent();
        // A message with no parsed text content falls back to the shared summary of the message.
        textTv.setText(text == null ? summary(itemView.getContext(), msg) : text.getContent());
        // All three conditions must hold; e.g. status 2 with an empty translation still hides the
        // line.
        boolean translated = text != null && msg.getRealShowTranslateStatus() == 2
                && !TextUtils.isEmpty(text.getRealShowTranslate());
        translateTv.setVisibility(translated ? View.VISIBLE : View.GONE);
        // Clearing the text when the line is hidden stops a recycled row from carrying an old
        // translation into copying.
        translateTv.setText(translated ? text.getRealShowTranslate() : null);
    }

    @Override
    public CharSequence getCopyText() {
        return textTv.getText();
    }

    @Override
    public CharSequence getTranslateCopyText() {
        // Returns an empty text when no translation is shown, because the text was set to null.
        return translateTv.getText();
    }
}
