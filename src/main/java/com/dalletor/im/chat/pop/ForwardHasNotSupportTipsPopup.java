package com.dalletor.im.chat.pop;

import android.content.Context;

import com.dalletor.base.view.custom.CustomRightBluePopup;
import com.dalletor.im.chat.R;

/** Tells that some selected messages cannot be forwarded; confirming forwards the others. */
public class ForwardHasNotSupportTipsPopup extends CustomRightBluePopup {

    public ForwardHasNotSupportTipsPopup(Context context) {
        // Title and content come from resources. Any confirm listener is set through the base
        // class.
        super(context, context.getString(R.string.chat_forward_unsupported_title), context.getString(R.string.chat_forward_unsupported_content));
    }
}
