/*
 * Stand-in for the XPopup library (not served by a registry): only the members this app calls.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    /**
     * Builds one popup: a tap outside its content closes it unless asked not to. Theme, drag and
     * keyboard settings are the library's and have no effect on the stand-in; the callback is told
     * when the popup is shown and dismissed.
     */
    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private View atView;
        private XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return new LoadingPopupView(context).setTitle(title);
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /**
         * The value is ignored in this stub, and the back key never closes a popup, unlike XPopup,
         * which closes it on back by default.
         */
        public Builder dismissOnBackPressed(boolean value) {
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            return this;
        }

        public Builder hasNavigationBar(boolean value) {
            return this;
        }

        public Builder isDarkTheme(boolean value) {
            return this;
        }

        public Builder isLightStatusBar(boolean value) {
            return this;
        }

        public Builder isViewMode(boolean value) {
            return this;
        }

        public Builder destroyOnDismiss(boolean value) {
            return this;
        }

        public Builder autoOpenSoftInput(boolean value) {
            return this;
        }

        public Builder autoFocusEditText(boolean value) {
            return this;
        }

        public Builder enableDrag(boolean value) {
            return this;
        }

        public Builder moveUpToKeyboard(boolean value) {
            return this;
        }

        public Builder isTouchThrough(boolean value) {
            return this;
        }

        public Builder offsetX(int px) {
            return this;
        }

        public Builder offsetY(int px) {
            return this;
        }

        /** The view an attached popup (a menu, a bubble) is placed at. */
        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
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

        /**
         * A list of the items in layoutId (a vertical ViewGroup, which holds the rows), one
         * itemLayoutId row each; a tap tells the listener and closes it.
         */
        public BasePopupView asBottomList(String title, String[] items, int[] icons, int checked,
                                          OnSelectListener listener, int layoutId, int itemLayoutId) {
            BasePopupView popup = new BasePopupView(context);
            ViewGroup rows = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, popup, false);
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
            popup.addView(rows);
            return asCustom(popup);
        }
    }
}
