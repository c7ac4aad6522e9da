/*
 * A confirm popup for resending, with its title and body taken from string resources and passed to
 * the parent popup.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;

import com.dalletor.base.view.custom.CustomRightBluePopup;
import com.dalletor.im.chat.R;

/** Asks before a failed message is sent again. */
public class MessageResendConfirmPopup extends CustomRightBluePopup {

    public MessageResendConfirmPopup(Context context) {
        super(context, context.getString(R.string.chat_resend_title), context.getString(R.string.chat_resend_content));
    }
}
