package com.dalletor.im.chat.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/**
 * Compares the chat list before and after a load: a message is the same item when its fp (the
 * client id) is the same, and looks the same while its send status, read state, translation,
 * progress and server id are unchanged.
 */
public class ChatListDiffCallBack extends DiffUtil.Callback {
    private final List<MsgBean> oldList;
    private final List<MsgBean> newList;

    public ChatListDiffCallBack(List<MsgBean> oldList, List<MsgBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two null fps as equal, so messages lacking fp match each other
        // as one item.
        return TextUtils.equals(oldList.get(oldItemPosition).getFp(), newList.get(newItemPosition).getFp());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MsgBean oldMsg = oldList.get(oldItemPosition);
        MsgBean newMsg = newList.get(newItemPosition);
        // Besides the fields named above, the message type and content are compared too. A change
        // to any of them rebinds the row.
        return oldMsg.getSendStatus() == newMsg.getSendStatus()
                && oldMsg.getIsRead() == newMsg.getIsRead()
                && oldMsg.getTranslateStatus() == newMsg.getTranslateStatus()
                && oldMsg.getProgress() == newMsg.getProgress()
                && oldMsg.getMessageType() == newMsg.getMessageType()
                && TextUtils.equals(oldMsg.getsMsgId(), newMsg.getsMsgId())
                && TextUtils.equals(oldMsg.getContent(), newMsg.getContent());
    }
}
