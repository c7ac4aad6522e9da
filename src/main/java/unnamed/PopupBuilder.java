package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalletor.im.chat.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Builds the app's popups over the XPopup views: a builder's settings, then the popup to show. */
public final class PopupBuilder {
    private PopupBuilder() {
    }

    /**
     * Builds one popup: a tap outside its content closes it unless asked not to. Theme, drag and
     * keyboard settings are the library's and have no effect on the stand-in; the callback is told
     * when the popup is shown and dismissed.
     */
    public static class PopupBuilderDialog {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private View atView;
        private XPopupCallback callback;

        public PopupBuilderDialog(Context context) {
            this.context = context;
        }

        public PopupBuilderDialog dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public PopupBuilderDialog dismissOnBackPressed(boolean value) {
            return this;
        }

        public PopupBuilderDialog hasShadowBg(boolean value) {
            return this;
        }

        public PopupBuilderDialog hasNavigationBar(boolean value) {
            return this;
        }

        public PopupBuilderDialog isDarkTheme(boolean value) {
            return this;
        }

        public PopupBuilderDialog isLightStatusBar(boolean value) {
            return this;
        }

        public PopupBuilderDialog isViewMode(boolean value) {
            return this;
        }

        public PopupBuilderDialog destroyOnDismiss(boolean value) {
            return this;
        }

        public PopupBuilderDialog autoOpenSoftInput(boolean value) {
            return this;
        }

        public PopupBuilderDialog autoFocusEditText(boolean value) {
            return this;
        }

        public PopupBuilderDialog enableDrag(boolean value) {
            return this;
        }

        public PopupBuilderDialog moveUpToKeyboard(boolean value) {
            return this;
        }

        public PopupBuilderDialog isTouchThrough(boolean value) {
            return this;
        }

        public PopupBuilderDialog offsetX(int px) {
            return this;
        }

        public PopupBuilderDialog offsetY(int px) {
            return this;
        }

        /** The view an attached popup (a menu, a bubble) is placed at. */
        public PopupBuilderDialog atView(View view) {
            this.atView = view;
            return this;
        }

        public PopupBuilderDialog setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The popup, its callback told when it is shown and taken off. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo.atView = atView;
            if (dismissOnTouchOutside) {
                popup.setOnClickListener(v -> popup.dismiss());
            }
            XPopupCallback popupCallback = callback;
            if (popupCallback != null) {
                popup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        popupCallback.onShow(popup);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        popupCallback.onDismiss(popup);
                    }
                });
            }
            return popup;
        }

        /** A list of the items in layoutId, one itemLayoutId row each; a tap tells the listener and closes it. */
        public BasePopupView asBottomList(String title, String[] items, int[] icons, int checked,
                                          OnSelectListener listener, int layoutId, int itemLayoutId) {
            BasePopupView popup = new BasePopupView(context);
            View list = LayoutInflater.from(context).inflate(layoutId, popup, false);
            ViewGroup rows = list.findViewById(R.id.ll_bottom_list);
            for (int i = 0; i < items.length; i++) {
                TextView row = (TextView) LayoutInflater.from(context).inflate(itemLayoutId, rows, false);
                row.setText(items[i]);
                int position = i;
                row.setOnClickListener(v -> {
                    popup.dismiss();
                    listener.onSelect(position, items[position]);
                });
                rows.addView(row);
            }
            popup.addView(list);
            return asCustom(popup);
        }
    }

    /** Builds the app's list popups. */
    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean hasShadowBg = true;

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
            this.hasShadowBg = shadowBackground;
            return this;
        }

        /** The view an attached popup is placed at. */
        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setContentPopup(BasePopupView contentPopup) {
            this.contentPopup = contentPopup;
            return this;
        }

        /** Shows the content popup; a tap outside its layout closes it. */
        public BasePopupView show() {
            contentPopup.popupInfo.atView = anchorView;
            if (dismissOnTouchOutside) {
                contentPopup.setOnClickListener(v -> contentPopup.dismiss());
            }
            return contentPopup.show();
        }

        /**
         * A list at the bottom of the screen: the title and items go into the layout (a vertical
         * ViewGroup), each item inflated from itemLayoutId (a TextView); a tap closes the popup and
         * tells the listener. Icons and the checked position are not shown.
         */
        public BasePopupView asBottomList(String title, String[] items, int[] iconIds, int checkedPosition,
                                          OnSelectListener listener, int layoutId, int itemLayoutId) {
            BasePopupView popup = new BasePopupView(context);
            if (hasShadowBg) {
                popup.setBackgroundColor(0x66000000);
            }
            if (dismissOnTouchOutside) {
                popup.setOnClickListener(v -> popup.dismiss());
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup list = (ViewGroup) inflater.inflate(layoutId, popup, false);
            for (int i = 0; i < items.length; i++) {
                TextView item = (TextView) inflater.inflate(itemLayoutId, list, false);
                item.setText(items[i]);
                int position = i;
                item.setOnClickListener(v -> {
                    popup.dismiss();
                    listener.onSelect(position, items[position]);
                });
                list.addView(item);
            }
            popup.addView(list, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return popup;
        }
    }
}
