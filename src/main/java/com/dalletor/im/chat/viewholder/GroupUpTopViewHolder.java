package com.dalletor.im.chat.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.chat.R;

/** A row of the pinned messages list; the jump button (status icon) shows when operating is allowed. */
public class GroupUpTopViewHolder extends RecyclerView.ViewHolder {

    public GroupUpTopViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setShowOperate(boolean showOperate) {
        // The icon is looked up on every call, and the null check lets layouts without it use this
        // holder.
        View status = itemView.findViewById(R.id.item_message_text_status_iv);
        if (status != null) {
            status.setVisibility(showOperate ? View.VISIBLE : View.GONE);
        }
    }
}
