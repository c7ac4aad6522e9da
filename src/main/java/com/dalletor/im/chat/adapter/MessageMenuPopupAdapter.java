/*
 * Binds each MenuItem to a row by setting its icon and label from the resource ids the item
 * carries.
 */
package com.dalletor.im.chat.adapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;

/** The items of a message's long-press menu: an icon over a label. */
public class MessageMenuPopupAdapter extends BaseQuickAdapter<MessageMenuPopupAdapter.MenuItem, BaseViewHolder> {

    public MessageMenuPopupAdapter() {
        super(R.layout.item_message_menu);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MenuItem item) {
        // The outer class may read a nested class's private fields, so iconRes and textRes are
        // read directly; only the id has a getter.
        holder.setImageResource(R.id.iv_image, item.iconRes);
        holder.setText(R.id.tv_text, item.textRes);
    }

    /** A menu item: its action id, label and icon. */
    public static class MenuItem {
        /**
         * The adapter never reads it; getId exposes it to code outside, which tells the items
         * apart by it.
         */
        private final int id;
        private final int textRes;
        private final int iconRes;

        public MenuItem(int id, @StringRes int textRes, @DrawableRes int iconRes) {
            this.id = id;
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        public int getId() {
            return id;
        }
    }
}
