package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Builds the app's popups over the XPopup views: a builder's settings, then the popup to show. */
public final class PopupBuilder {
    /**
     * Not meant to be created: only its Builder is used.
     */
    private PopupBuilder() {
    }

    /** Builds the app's list popups. */
    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean hasShadowBg = true;

        /**
         * The context is kept as given and used by show and asBottomList.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder destroyOnDismiss(boolean destroyOnDismiss) {
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        private View anchorView;
        private BasePopupView contentPopup;

        public Builder setDarkTheme(boolean darkTheme) {
            return this;
        }

        public Builder setLightStatusBar(boolean lightStatusBar) {
            return this;
        }

        public Builder setDestroyOnDismiss(Boolean destroyOnDismiss) {
            return this;
        }

        public Builder setMoveUpToKeyboard(boolean moveUpToKeyboard) {
            return this;
        }

        public Builder setShadowBackground(Boolean shadowBackground) {
            // The Boolean is unboxed, so it must not be null.
            this.hasShadowBg = shadowBackground;
            return this;
        }

        /** The view an attached popup is placed at. */
        public Builder setAnchorView(View anchorView) {
            // May stay null when the popup is not attached to a view.
            this.anchorView = anchorView;
            return this;
        }

        /**
         * Must be set before show(), which passes it to asCustom as it stands.
         */
        public Builder setContentPopup(BasePopupView contentPopup) {
            this.contentPopup = contentPopup;
            return this;
        }

        /** Shows the content popup; a tap outside its layout closes it. */
        public BasePopupView show() {
            // Only the touch-outside setting and the anchor reach XPopup here; hasShadowBg is
            // applied only in asBottomList.
            return new XPopup.Builder(context).dismissOnTouchOutside(dismissOnTouchOutside).atView(anchorView)
                    .asCustom(contentPopup).show();
        }

        /**
         * A list at the bottom of the screen: the title and items go into the layout (a vertical
         * ViewGroup), each item inflated from itemLayoutId (a TextView); a tap closes the popup and
         * tells the listener. Icons and the checked position are not shown.
         */
        public BasePopupView asBottomList(String title, String[] items, int[] iconIds, int checkedPosition,
                                          OnSelectListener listener, int layoutId, int itemLayoutId) {
            // No anchor here: the list sits at the bottom of the screen, not at anchorView.
            BasePopupView popup = new XPopup.Builder(context).dismissOnTouchOutside(dismissOnTouchOutside)
                    .asBottomList(title, items, iconIds, checkedPosition, listener, layoutId, itemLayoutId);
            if (hasShadowBg) {
                // Translucent black behind the list: alpha 0x66 is 102 of 255, about 40%.
                popup.setBackgroundColor(0x66000000);
            }
            // Child 0 is the list's layout; full width, its own height and bottom gravity keep it
            // at the foot of the screen.
            popup.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // Returned without being shown; the caller shows it.
            return popup;
        }
    }
}
