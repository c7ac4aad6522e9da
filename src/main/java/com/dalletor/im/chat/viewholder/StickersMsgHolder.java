/*
 * Shows a sticker as a fixed 100 dp square with no bubble background. The image is the placeholder
 * set at construction; binding only clears the background and sets the sticker's file name as the
 * content description.
 */
package com.dalletor.im.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.imsdk.netty.model.MsgBean;

/** A sticker message (type 12), shown at the sticker's size, without a bubble. */
public class StickersMsgHolder extends BaseMessageHolder {
    private final ImageView stickerIv;

    public StickersMsgHolder(@NonNull ChatListAdapter adapter, @NonNull View itemView, int msgType) {
        super(adapter, itemView, msgType);
        // At density 3.0 this is 300 by 300 px.
        int size = (int) (100 * itemView.getResources().getDisplayMetrics().density);
        stickerIv = new ImageView(itemView.getContext());
        stickerIv.setImageResource(R.drawable.shape_chat_image_placeholder);
        content.addView(stickerIv, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    protected void onBind(MsgBean msg) {
        // Removes the bubble background on every bind.
        content.setBackground(null);
        // The file name serves as the accessibility description; with no sticker content the
        // description is cleared.
        stickerIv.setContentDescription(msg.getStickersMsgContent() == null ? null : msg.getStickersMsgContent().getFileName());
    }
}
