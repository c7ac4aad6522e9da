package com.dalletor.im.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalletor.im.chat.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks before messages are deleted. Where the messages may also be deleted for the others (one's
 * own sent message, or any message for a group's owner or admin), a check box offers that; the
 * listener hears whether it was ticked.
 */
public class MessageDeleteConfirmPopup extends CenterPopupView {
    private final boolean multiple;
    private final boolean canDeleteServer;
    private OnConfirmClickListener onConfirmClickListener;

    /** Several selected messages. */
    public MessageDeleteConfirmPopup(Context context, boolean isMultiple, boolean isGroup, int role) {
        super(context);
        this.multiple = isMultiple;
        // Several messages: shared deletion is offered in a one-to-one chat, or in a group when
        // role is 1 or 2.
        this.canDeleteServer = !isGroup || isManager(role);
    }

    /** One message; sent when the server has it. */
    public MessageDeleteConfirmPopup(Context context, boolean sent, boolean isMeSend, boolean isGroup, int role) {
        super(context);
        this.multiple = false;
        // && binds before ||, so this reads sent && (isMeSend || (isGroup && manager)). For
        // example, in a group with role 3, another member's message gives false.
        this.canDeleteServer = sent && (isMeSend || isGroup && isManager(role));
    }

    /** Group roles 1 (owner) and 2 (admin) manage the group. */
    private static boolean isManager(int role) {
        return role == 1 || role == 2;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_message_delete_confirm;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_content)).setText(multiple ? R.string.chat_delete_content_multiple : R.string.chat_delete_content);
        CheckBox checkBox = findViewById(R.id.cb_delete_server);
        // When the box is hidden, its ticked state is ignored below.
        checkBox.setVisibility(canDeleteServer ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                // Reports true only when the box is shown and ticked, so a hidden box can never
                // report true.
                onConfirmClickListener.onConfirmClick(canDeleteServer && checkBox.isChecked());
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    /** Deletion confirmed; deleteServer when also for the others. */
    public interface OnConfirmClickListener {
        void onConfirmClick(boolean deleteServer);
    }
}
