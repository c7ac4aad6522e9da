package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalletor.im.chat.R;
import com.lxj.xpopup.core.BasePopupView;

/** Shows the app's popups (the XPopup stand-in): a builder's settings, then the popup to show. */
public final class PopupBuilder {
    private PopupBuilder() {
    }

    /**
     * Builds one popup. Touch, theme, drag and keyboard settings are the library's and have no
     * effect on the stand-in; the callback is told when the popup is shown and dismissed.
     */
    public static class PopupBuilderDialog {
        private final Context context;
        private PopupLifecycleCallback callback;

        public PopupBuilderDialog(Context context) {
            this.context = context;
        }

        public PopupBuilderDialog dismissOnTouchOutside(boolean value) {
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

        public PopupBuilderDialog atView(View view) {
            return this;
        }

        public PopupBuilderDialog setPopupCallback(PopupLifecycleCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The popup, its callback told when it is shown and taken off. */
        public BasePopupView asCustom(BasePopupView popup) {
            PopupLifecycleCallback popupCallback = callback;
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
                                          OnListItemSelectListener listener, int layoutId, int itemLayoutId) {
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
}
