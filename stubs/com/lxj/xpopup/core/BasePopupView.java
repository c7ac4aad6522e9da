/*
 * Stand-in for the XPopup library (not served by a registry): a view laid over the activity's
 * content while shown. A subclass names its layout in getImplLayoutId; the layout is inflated on
 * the first show, then onCreate runs. The popup is a LifecycleOwner, resumed while shown.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The popup's own layout, or 0 when the subclass builds its views itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Runs after the popup is taken off the screen. */
    protected void onDismiss() {
    }

    /** Adds the inflated layout; subclasses place it (CenterPopupView centres it). */
    protected void addInnerContent(View implView) {
        addView(implView);
    }

    /**
     * The popup is added to the activity's content at once, with no animation, unlike XPopup,
     * which animates it in.
     */
    public BasePopupView show() {
        if (getParent() == null) {
            if (!created) {
                created = true;
                if (getImplLayoutId() != 0) {
                    View implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                    // touches on the popup's own content stay there, they do not reach the backdrop
                    implView.setClickable(true);
                    addInnerContent(implView);
                }
                onCreate();
            }
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        return this;
    }

    /** Whether the content was moved up above the keyboard. */
    protected boolean hasMoveUp;

    /** The view holding the popup's layout. */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** The popup's own layout. */
    public View getPopupImplView() {
        return getChildAt(0);
    }

    /** The largest width of the content, 0 for no limit. */
    public int getMaxWidth() {
        return 0;
    }

    /** The largest height of the content, 0 for no limit. */
    public int getMaxHeight() {
        return 0;
    }

    /** The content's fixed width, 0 for its own. */
    public int getPopupWidth() {
        return 0;
    }

    /** The window the popup is shown in. */
    public android.view.Window getHostWindow() {
        return getActivity().getWindow();
    }

    /** Called with the keyboard's height while shown. */
    protected void onKeyboardHeightChange(int height) {
    }

    /** The activity the popup is shown in. */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    /**
     * The popup is removed at once, so onDismiss runs before dismiss returns; XPopup runs it after
     * its closing animation.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            onDismiss();
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
