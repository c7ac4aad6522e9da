/*
 * Shows liked stickers in a grid, with the first cell always drawn as the add button, two special
 * ids mapped to bundled drawables and every other sticker loaded from its thumbnail URL.
 */
package com.dalletor.im.chat.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.bean.StickersBean;

import org.jetbrains.annotations.NotNull;

import unnamed.ImageLoader;

public class MyLikeEmojiAdapter extends BaseQuickAdapter<StickersBean, BaseViewHolder> {

    public MyLikeEmojiAdapter() {
        super(R.layout.item_frg_stickers_like_rv);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, StickersBean s) {
        ImageView iv = baseViewHolder.getView(R.id.iv);
        // Cleared first so a recycled cell does not keep the previous sticker while the new one
        // loads.
        iv.setImageBitmap(null);
        // Position 0 is always the add cell whatever its item, as is any item with id "-99".
        if ("-99".equals(s.getId()) || baseViewHolder.getLayoutPosition() == 0) {
            iv.setImageResource(R.drawable.ic_my_like_emoji_add);
        } else if ("-10001".equals(s.getId())) {
            //普通猜拳id(普通猜拳 -10001)，通过引入本地emoji加载
            iv.setImageResource(R.drawable.jsb);
        } else if ("-10002".equals(s.getId())) {
            //骰子id(骰子 -10002)，通过引入本地emoji加载
            iv.setImageResource(R.drawable.dice);
        } else {
            // Remote thumbnails get corners of 8dp converted to pixels, and error_image_icon is
            // shown while loading and on failure.
            ImageLoader.getInstance().load(s.getThumbUrl()).roundedRadius(ConvertUtils.dp2px(8)).placeholder(R.drawable.error_image_icon).error(R.drawable.error_image_icon).into(iv);
        }
    }
}
