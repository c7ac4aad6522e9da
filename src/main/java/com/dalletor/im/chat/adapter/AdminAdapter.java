package com.dalletor.im.chat.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.netty.model.GroupMember;

/** A group's admins, each with a button that takes the admin role away and the row out. */
public class AdminAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

    /** The admin whose row button was tapped. */
    public interface OnItemClickListener {
        void onItemClick(String uid);
    }

    private final OnItemClickListener listener;

    public AdminAdapter(Context context, int layoutResId, OnItemClickListener listener) {
        super(layoutResId);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupMember item) {
        holder.setText(R.id.tv_admin_name, item.getUserNickname());
        // The row is removed from the adapter before the listener is told, so when it hears the
        // uid this admin is already gone from the adapter's data.
        holder.getView(R.id.tv_admin_remove).setOnClickListener(v -> {
            remove(item);
            listener.onItemClick(item.getUserUid());
        });
    }
}
