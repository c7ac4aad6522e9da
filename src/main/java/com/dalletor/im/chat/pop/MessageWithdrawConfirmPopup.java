/*
 * A confirm popup for recalling a message; its title and body come from string resources passed to
 * the parent popup.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;

import com.dalletor.base.view.custom.CustomRightBluePopup;
import com.dalletor.im.chat.R;

/** Asks before a message is recalled. */
public class MessageWithdrawConfirmPopup extends CustomRightBluePopup {

    public MessageWithdrawConfirmPopup(Context context) {
        super(context, context.getString(R.string.chat_withdraw_title), context.getString(R.string.chat_withdraw_content));
    }
}
