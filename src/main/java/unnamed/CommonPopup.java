/*
 * Builds the popup's view tree in code: a dimmed full-screen backdrop holding a white vertical box
 * with the title, the content and a right-aligned button row. Both buttons go through one handler.
 * That handler first closes the popup when autoDismiss is set, then calls the listener, if any,
 * with sure or cancel. The content text and the sure button's look can change after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalletor.base.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * A centred confirm popup: title, content, a cancel and a sure button. A button closes it unless
 * auto-dismiss is turned off, then tells the listener.
 */
public class CommonPopup extends BasePopupView {

    /** What the two buttons do. */
    public interface OnPopupListener {
        void sure();

        void cancel();
    }

    private final TextView contentView;
    private final Button sureButton;
    private boolean autoDismiss = true;
    private OnPopupListener listener;

    public CommonPopup(Context context, String title, String content) {
        // Uses the platform's OK and Cancel labels and keeps the cancel button shown.
        this(context, title, content, context.getString(android.R.string.ok), context.getString(android.R.string.cancel), false);
    }

    public CommonPopup(Context context, String title, String content, String sureText, String cancelText, boolean isHideCancel) {
        super(context);
        setBackgroundColor(0x66000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // Twenty density-independent pixels in screen pixels: at density 2.0 the box gets 40 px of
        // padding and the content 20 px above and below.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        box.addView(titleView);
        contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(0xFF444444);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        box.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // The cancel button is built and wired even when hidden. With isHideCancel it is simply
        // never added, so only the sure button shows.
        Button cancelButton = new Button(context);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(v -> onButton(false));
        if (!isHideCancel) {
            buttons.addView(cancelButton);
        }
        sureButton = new Button(context);
        sureButton.setText(sureText);
        sureButton.setOnClickListener(v -> onButton(true));
        buttons.addView(sureButton);
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void onButton(boolean sure) {
        // The popup is closed before the listener is called, so anything the listener does happens
        // after dismiss() has already been called.
        if (autoDismiss) {
            dismiss();
        }
        if (listener != null) {
            if (sure) {
                listener.sure();
            } else {
                listener.cancel();
            }
        }
    }

    /** The sure button in the app's primary colour, bold. */
    public void setupStyle() {
        sureButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
        sureButton.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Turning this off keeps the popup open after either button, leaving the listener to close it.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setOnListener(OnPopupListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public boolean isShowing() {
        return isShow();
    }
}
