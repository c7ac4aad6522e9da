/*
 * Fills a list of media history entries, loading each message's file path as a circle-cropped
 * image and adding a duration label to every message whose type is not 1.
 */
package com.dalletor.im.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

import unnamed.Clock;
import unnamed.ImageLoader;

/**
 * 历史记录，以图片方式显示
 */
public class MediaMsgHistoryAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {

    /**
     * The same list the base adapter receives as its data.
     */
    public List<MsgBean> messages;

    public MediaMsgHistoryAdapter(int layoutResId, List<MsgBean> data) {
        super(layoutResId, data);
        this.messages = data;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, MsgBean msgBean) {
        ImageView historyMediaBtn = baseViewHolder.findView(R.id.chat_history_iv);
        ImageLoader.getInstance().load(msgBean.getFilePath()).circleCrop(true).into(historyMediaBtn);
        // Type 1 hides the label; any other type is read through getVideoMsgContent, whose length
        // is cast to int before Clock.formatDuration formats it.
        if (msgBean.getMessageType() == 1) {
            baseViewHolder.setVisible(R.id.chat_hist_duration_tv, false);
        } else {
            baseViewHolder.setVisible(R.id.chat_hist_duration_tv, true);
            baseViewHolder.setText(R.id.chat_hist_duration_tv, Clock.formatDuration((int) msgBean.getVideoMsgContent().getLength()));
        }
    }
}
