package com.dalletor.im.chat.pop;

import android.content.Context;

import com.dalletor.base.view.custom.CustomRightBluePopup;
import com.dalletor.im.chat.R;

/** Asks before a friend request is sent to the peer of the chat. */
public class FriendApplyConfirmPopup extends CustomRightBluePopup {

    public FriendApplyConfirmPopup(Context context) {
        super(context, context.getString(R.string.chat_friend_apply_title), context.getString(R.string.chat_friend_apply_content));
    }

    /**
     * Returns this for chaining. The listener is passed straight to the base class.
     */
    public FriendApplyConfirmPopup setOnConfirmListener(OnConfirmClickListener listener) {
        setOnConfirmClickListener(listener);
        return this;
    }
}
