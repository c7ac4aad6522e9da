package com.dalletor.im.chat.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.netty.model.call.CallMemberDTO;

/** The members of a group's running call, as the call panel lists them. */
public class GroupChatCallPanelAdapter extends BaseQuickAdapter<CallMemberDTO, BaseViewHolder> {

    /**
     * The layout is the caller's. It must hold a view with id tv_call_member_name, the only view
     * filled.
     */
    public GroupChatCallPanelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CallMemberDTO item) {
        holder.setText(R.id.tv_call_member_name, item.getName());
    }
}
