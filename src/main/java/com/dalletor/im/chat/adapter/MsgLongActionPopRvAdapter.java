/*
 * Binds the action entries of a long-press popup list, each with a label, an optional text colour
 * resource and an optional icon resource.
 */
package com.dalletor.im.chat.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;

import java.util.List;

public class MsgLongActionPopRvAdapter extends BaseQuickAdapter<MsgLongActionPopRvAdapter.ActionItem, BaseViewHolder> {

    public MsgLongActionPopRvAdapter(List<ActionItem> data) {
        super(R.layout.item_custom_attach_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, ActionItem t) {
        baseViewHolder.setText(R.id.tv_text, t.getText());
        // Zero or below, including the default -1, falls back to color_666666_ffffff.
        if (t.getTextColorRes() > 0) {
            baseViewHolder.setTextColorRes(R.id.tv_text, t.getTextColorRes());
        } else {
            baseViewHolder.setTextColorRes(R.id.tv_text, R.color.color_666666_ffffff);
        }
        // The icon is hidden unless iconRes is positive; no constructor sets it, so it stays -1
        // unless the public field is assigned.
        baseViewHolder.setGone(R.id.iv_image, t.getIconRes() > 0 ? false : true);
        if (t.getIconRes() > 0) {
            baseViewHolder.setImageResource(R.id.iv_image, t.getIconRes());
        }
    }

    public static class ActionItem {
        public String text;//按钮名称
        /**
         * -1 marks no icon; -1 in textColorRes marks no colour.
         */
        public int iconRes = -1;
        public int textColorRes = -1;

        public ActionItem(String actionName) {
            this.text = actionName;
        }

        public ActionItem(String actionName, int textColorRes) {
            this.text = actionName;
            this.textColorRes = textColorRes;
        }

        public String getText() {
            return text;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextColorRes() {
            return textColorRes;
        }
    }
}
