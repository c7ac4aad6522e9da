/*
 * A centered confirm popup for pinning something in a group to the top, with a tappable text that
 * acts as a checkbox. The agreed state starts false; each tap on the text flips it and redraws the
 * check icon at the text's start. Confirm hands the current agreed value to the ConfirmListener.
 * forAll only chooses which label the checkbox text shows.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalletor.im.chat.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 群全局置顶确认弹窗
 * <p>
 * 带一个可勾选的选项，确认时把勾选状态回调出去。
 *
 */
public class GroupGlobalUpTopPop extends CenterPopupView {

    public interface ConfirmListener {
        void onConfirm(boolean applyToAllMembers);
    }

    public TextView cancelText;
    public TextView sureText;
    public TextView agreeText;

    public ConfirmListener confirmListener;

    public boolean forAll;
    /**
     * Starts false, so the first draw in onCreate shows the unchecked icon.
     */
    public boolean agreed;

    public GroupGlobalUpTopPop(@NonNull Context context, boolean forAll) {
        super(context);
        this.forAll = forAll;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Closes only after a listener has taken the choice; with no listener set, a tap on confirm
     * leaves the popup open.
     */
    private void onSureClick(View v) {
        if (confirmListener != null) {
            confirmListener.onConfirm(agreed);
            dismiss();
        }
    }

    private void onAgreeClick(View v) {
        // 切换勾选状态：勾选 <-> 未勾选
        this.agreed = !this.agreed;
        // 按照最新状态刷新文案前的勾选图标
        refreshAgreeIcon();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_group_global_up_top;
    }

    // 注册取消、确定、勾选文本的点击事件
    public final void bindClicks() {
        cancelText.setOnClickListener(this::onCancelClick);
        sureText.setOnClickListener(this::onSureClick);
        agreeText.setOnClickListener(this::onAgreeClick);
    }

    // 根据 agreed 状态刷新文本左侧的勾选图标
    public final void refreshAgreeIcon() {
        // 根据勾选状态选择资源
        int resId = agreed ? R.drawable.ic_agree : R.drawable.ic_no_agree;
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);

        // setCompoundDrawablesRelative uses the drawable's own bounds, so they must be set first;
        // width is intrinsic, height the minimum height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());

        // The relative start slot puts the icon on the left in left-to-right layouts and on the
        // right in right-to-left ones.
        agreeText.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cancelText = findViewById(R.id.pop_cancel_tv);
        sureText = findViewById(R.id.pop_sure_tv);
        agreeText = findViewById(R.id.tv_agree);
        if(agreeText != null) {
            if(forAll) {
                agreeText.setText(R.string.set_top_for_all);
            } else {
                agreeText.setText(R.string.set_top_for_all_by_friend);
            }
        }

        // Draws the icon before clicks are bound so the initial unchecked state is visible before
        // any toggle.
        this.refreshAgreeIcon();
        this.bindClicks();
    }

    public void setOnConfirmClickListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }
}
