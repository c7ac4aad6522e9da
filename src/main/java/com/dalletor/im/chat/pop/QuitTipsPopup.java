package com.dalletor.im.chat.pop;

import android.content.Context;

import com.dalletor.base.view.TipsPopup;

/** A tip after which the chat is left. */
public class QuitTipsPopup extends TipsPopup {

    public QuitTipsPopup(Context context, String content) {
        // Only the text is passed to the base tip.
        super(context, content);
    }
}
