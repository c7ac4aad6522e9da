/*
 * A bottom sheet with open, forward and cancel buttons for a file detail screen. A flag given to
 * the constructor hides the forward button and its divider in onCreate. Open and forward each call
 * the matching ActionListener method if one is set, and then dismiss. Cancel only dismisses.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.dalletor.im.chat.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 文件详情的「打开 / 转发 / 取消」底部弹窗。
 * <p>
 * 业务回调通过 {@link ActionListener} 下发；隐藏转发时，同步隐藏分割线。
 * </p>
 *
 */
public class FileDetailActionPop extends BottomPopupView {

    /**
     * 操作结果回调。
     */
    public interface ActionListener {

        /**
         * 用户点击"打开"按钮。
         */
        void onOpen();

        /**
         * 用户点击"转发"按钮。
         */
        void onForward();
    }

    public TextView openButton;
    public TextView forwardButton;
    public TextView cancelButton;

    public ActionListener actionListener;
    /**
     * Defaults to false with the one-argument constructor, so forward stays visible unless asked
     * otherwise.
     */
    public boolean hideForward;

    public FileDetailActionPop(@NonNull Context context) {
        super(context);
    }

    public FileDetailActionPop(@NonNull Context context, boolean hideForward) {
        super(context);
        this.hideForward = hideForward;
    }

    /**
     * 设置操作监听器。
     *
     * @param listener 回调器
     * @return this，便于链式调用
     */
    public FileDetailActionPop setActionListener(ActionListener listener) {
        // Returns the same popup so it can be chained right after construction.
        this.actionListener = listener;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_file_detail_action;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        openButton = findViewById(R.id.bt_open);
        forwardButton = findViewById(R.id.bt_forward);
        cancelButton = findViewById(R.id.bt_cancel);

        // 隐藏"转发"按钮，同步隐藏分割线
        if (hideForward) {
            forwardButton.setVisibility(GONE);
            // The divider is looked up only here, since nothing else touches it; hiding it with
            // the button avoids a stray line above cancel.
            findViewById(R.id.divider).setVisibility(GONE);
        }

        // Debounced so a double tap does not call onOpen twice; the popup closes even when no
        // listener was set.
        ClickUtils.applySingleDebouncing(openButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onOpen();
                }
                dismiss();
            }
        });

        ClickUtils.applySingleDebouncing(forwardButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onForward();
                }
                dismiss();
            }
        });

        // Cancel sends no callback, so the listener cannot tell a cancel from any other way the
        // popup was closed.
        ClickUtils.applySingleDebouncing(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
