/*
 * A centred popup built from the pop_tips layout. The constructors keep the title and content, and
 * onCreate binds them to the views and wires the confirm button. setContent may be called before
 * or after onCreate: it always stores the text, and it updates the view only once the view exists.
 */
package com.dalletor.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalletor.base.R;
import com.lxj.xpopup.core.CenterPopupView;

/** A notice with an optional title and one confirm button, which closes it and tells the listener. */
public class TipsPopup extends CenterPopupView {
    private final String title;
    private String content;
    private TextView tvContent;
    private OnConfirmClickListener onConfirmClickListener;

    public TipsPopup(Context context, String content) {
        // An empty title hides the title view in onCreate, because TextUtils.isEmpty is true for
        // both "" and null.
        this(context, "", content);
    }

    public TipsPopup(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_tips;
    }

    @Override
    protected void onCreate() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        // The popup is dismissed before the listener runs, so with no listener set, a tap only
        // closes it.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        });
    }

    public void setContent(String content) {
        this.content = content;
        // tvContent stays null until onCreate has run. A call made before that is not lost,
        // because onCreate applies the stored content.
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
