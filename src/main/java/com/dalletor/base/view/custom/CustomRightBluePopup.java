/*
 * A centred two-button dialog built from pop_custom_right_blue. The constructors resolve default
 * button labels from string resources and store all four texts. onCreate puts those texts into the
 * views and wires each button. A button tap first dismisses the popup and then calls that button's
 * own listener, if one was set. Listeners can be set at any time before a tap.
 */
package com.dalletor.base.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.dalletor.base.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * A question with a title and content, a cancel button on the left and a blue confirm button on
 * the right; either button closes it and tells its listener.
 */
public class CustomRightBluePopup extends CenterPopupView {
    private final String cancelText;
    private final String confirmText;
    private final String title;
    private final String content;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    /**
     * Both button labels fall back to the base_popup_cancel and base_popup_confirm strings. Both
     * shorter constructors end in the five-argument one.
     */
    public CustomRightBluePopup(Context context, String title, String content) {
        this(context, context.getString(R.string.base_popup_cancel), context.getString(R.string.base_popup_confirm), title, content);
    }

    /**
     * The argument order differs from the full constructor: here the title comes before the
     * confirm label, and only the cancel label takes its default.
     */
    public CustomRightBluePopup(Context context, String title, String confirmText, String content) {
        this(context, context.getString(R.string.base_popup_cancel), confirmText, title, content);
    }

    public CustomRightBluePopup(Context context, String cancelText, String confirmText, String title, String content) {
        super(context);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.title = title;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_custom_right_blue;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setText(cancelText);
        // Dismissing before the null check means the popup closes on either button even when no
        // listener is set.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            }
        });
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirmText);
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
