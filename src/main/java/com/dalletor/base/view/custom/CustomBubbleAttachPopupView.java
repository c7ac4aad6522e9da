package com.dalletor.base.view.custom;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

/**
 * A popup in a bubble next to the view it is attached to (popupInfo.atView): above it when the
 * bubble and the reserved height fit there, else below it (above the keyboard when that is
 * shown); against the view's left edge when isShowLeft, else against its right edge. The arrow
 * points at the view's centre. A tap outside the bubble closes it.
 */
public abstract class CustomBubbleAttachPopupView extends BasePopupView {
    public boolean isShowKeyBoard;
    public int keyBoardHeight;
    /** How many items the subclass shows; it sizes its content by this. */
    public int showItemCount;
    private final CustomBubbleLayout bubbleLayout;
    /**
     * These arrays are reused on every layout pass, so placing the bubble allocates nothing.
     */
    private final int[] anchorLocation = new int[2];
    private final int[] ownLocation = new int[2];

    public CustomBubbleAttachPopupView(Context context) {
        super(context);
        bubbleLayout = new CustomBubbleLayout(context);
        // A click that reaches this full-size view itself closes the popup.
        setOnClickListener(v -> dismiss());
    }

    @Override
    protected void addInnerContent(View implView) {
        bubbleLayout.addView(implView);
        addView(bubbleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Height kept free beyond the bubble when choosing the side. */
    protected int getReserveHeight() {
        return 0;
    }

    /** Whether the bubble lines up with the attached view's left edge. */
    protected boolean isShowLeft() {
        return true;
    }

    /** Called with the side chosen, before the bubble is measured again. */
    protected void initTopOrBottomSpace(CustomBubbleLayout.Look look) {
    }

    public CustomBubbleAttachPopupView setBubbleBgColor(int color) {
        bubbleLayout.setBubbleColor(color);
        return this;
    }

    public CustomBubbleAttachPopupView setArrowHeight(int arrowHeight) {
        bubbleLayout.setArrowHeight(arrowHeight);
        return this;
    }

    public CustomBubbleAttachPopupView setArrowWidth(int arrowWidth) {
        bubbleLayout.setArrowWidth(arrowWidth);
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null) {
            // With no view to attach to, the bubble stays where the base layout put it.
            return;
        }
        anchor.getLocationInWindow(anchorLocation);
        getLocationInWindow(ownLocation);
        // Both positions are window coordinates, so the difference is the anchor's place inside
        // this popup. Example: anchor at window y 500 and popup at y 100 give anchorTop 400.
        int anchorLeft = anchorLocation[0] - ownLocation[0];
        int anchorTop = anchorLocation[1] - ownLocation[1];
        // keyBoardHeight counts only while isShowKeyBoard is set.
        int bottomLimit = getHeight() - (isShowKeyBoard ? keyBoardHeight : 0);
        int needed = bubbleLayout.getMeasuredHeight() + getReserveHeight();
        // Above also wins when neither side fits. Example: needed 300, anchorTop 200, anchor
        // height 50, bottomLimit 500: 200 < 300, but 200 + 50 + 300 = 550 > 500, so the bubble
        // goes above.
        boolean above = anchorTop >= needed || anchorTop + anchor.getHeight() + needed > bottomLimit;
        // BOTTOM puts the arrow on the bubble's lower edge, pointing down at an anchor below it.
        CustomBubbleLayout.Look look = above ? CustomBubbleLayout.Look.BOTTOM : CustomBubbleLayout.Look.TOP;
        bubbleLayout.setLook(look);
        initTopOrBottomSpace(look);
        // Measured again because setLook moved the arrow padding. The bubble's WRAP_CONTENT params
        // turn these exact specs into at-most limits of the popup's size.
        measureChild(bubbleLayout, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        int width = bubbleLayout.getMeasuredWidth();
        int height = bubbleLayout.getMeasuredHeight();
        int x = isShowLeft() ? anchorLeft : anchorLeft + anchor.getWidth() - width;
        // Keeps the bubble inside the popup. A bubble wider than the popup starts at 0.
        x = Math.max(0, Math.min(getWidth() - width, x));
        int y = above ? anchorTop - height : anchorTop + anchor.getHeight();
        bubbleLayout.layout(x, y, x + width, y + height);
        // Measured from the bubble's own left edge, so the arrow still points at the anchor's
        // centre after the clamp above.
        bubbleLayout.setArrowOffset(anchorLeft + anchor.getWidth() / 2 - x);
    }
}
