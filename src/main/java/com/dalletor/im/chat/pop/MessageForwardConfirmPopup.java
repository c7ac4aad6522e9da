/*
 * Builds a centered confirmation for forwarding: a list of target chat names and the content text,
 * with cancel and send buttons. The three constructor arguments are stored and used in onCreate,
 * which binds the inflated layout, fills the list and wires the buttons. Send dismisses the popup
 * and then calls the listener.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.PopMessageForwardConfirmBinding;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/** Asks before forwarding: the chats it goes to and what is sent; "send" calls the listener. */
public class MessageForwardConfirmPopup extends CenterPopupView {
    private final List<String> targetNames;
    private final String content;
    private final OnConfirmClickListener onConfirmClickListener;

    public MessageForwardConfirmPopup(Context context, List<String> targetNames, String content, OnConfirmClickListener listener) {
        super(context);
        this.targetNames = targetNames;
        this.content = content;
        this.onConfirmClickListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_message_forward_confirm;
    }

    @Override
    protected void onCreate() {
        // Binds to the popup's inflated implementation view, which is the layout returned by
        // getImplLayoutId.
        PopMessageForwardConfirmBinding binding = PopMessageForwardConfirmBinding.bind(getPopupImplView());
        binding.popMessageForwardRv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.popMessageForwardRv.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message_row, targetNames) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String name) {
                // Rows reuse item_message_row; only the name is set, and the row's content line is
                // hidden.
                holder.setText(R.id.tv_name, name).setGone(R.id.tv_content, true);
            }
        });
        binding.popMessageForwardContentTv.setText(content);
        // The video preview in the layout is always hidden, so only the text content is shown.
        binding.popMessageForwardContentVideo.setVisibility(View.GONE);
        binding.popMessageForwardContentCancelTv.setOnClickListener(v -> dismiss());
        binding.popMessageForwardContentSureTv.setOnClickListener(v -> {
            dismiss();
            // The listener is called after dismiss without a null check, so the constructor must
            // be given a listener.
            onConfirmClickListener.onConfirmClick();
        });
    }

    /** Forwarding confirmed. */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
