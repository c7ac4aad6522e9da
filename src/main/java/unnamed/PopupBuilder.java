package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

/** Builds the app's popups over the XPopup views. */
public final class PopupBuilder {
    private PopupBuilder() {
    }

    /** Picks one entry of a list popup: its position and text. */
    public interface OnSelectListener {
        void onSelect(int position, String text);
    }

    /** Shows a popup view made by the caller. */
    public static class PopupBuilderDialog {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public PopupBuilderDialog(Context context) {
            this.context = context;
        }

        public PopupBuilderDialog dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            if (dismissOnTouchOutside) {
                popupView.setOnClickListener(v -> popupView.dismiss());
            }
            return popupView;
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
