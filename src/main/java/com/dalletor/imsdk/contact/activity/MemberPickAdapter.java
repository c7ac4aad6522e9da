package com.dalletor.imsdk.contact.activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.ArrayList;

/**
 * Group members by name; a tap picks a member or drops the pick (with single, a new pick replaces
 * the old one). Picked rows say so.
 */
class MemberPickAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {
    /**
     * Uids in tap order. A uid never appears twice, since tapping a picked row removes it.
     */
    final ArrayList<String> picked = new ArrayList<>();

    MemberPickAdapter(boolean single) {
        super(R.layout.item_message_row);
        setOnItemClickListener((a, view, position) -> {
            String uid = getItem(position).getUserUid();
            // remove returns true when the uid was already picked. Then the tap only drops it, and
            // nothing is added.
            if (!picked.remove(uid)) {
                if (single) {
                    picked.clear();
                }
                picked.add(uid);
            }
            // A full refresh is needed because in single mode the row that lost its pick changes
            // too.
            notifyDataSetChanged();
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupMember item) {
        // The label text is always set. Only its visibility follows the pick.
        holder.setText(R.id.tv_name, item.getUserNickname())
                .setText(R.id.tv_content, R.string.contact_picked)
                .setGone(R.id.tv_content, !picked.contains(item.getUserUid()));
    }
}
