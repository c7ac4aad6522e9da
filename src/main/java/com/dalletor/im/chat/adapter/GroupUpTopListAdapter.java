/*
 * Binds a list of group messages, with content, translation status and translation text, into
 * holders built by ViewHolderFactory, and reports long presses and status taps to an
 * OnMessageActionListener. getItemViewType takes each MsgBean's message type, may replace it for
 * certain display types or for quoted messages, and encodes it with the sender side through
 * MsgTypeHelper. onBindViewHolder decodes that type, hands it with the message, its predecessor
 * and the target and group fields to an ItemBinder, then writes the results into the holder.
 * getItemCount and getItemViewType read the list while holding the adapter's lock.
 */
package com.dalletor.im.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.viewholder.GroupUpTopTextHolder;
import com.dalletor.im.chat.viewholder.GroupUpTopViewHolder;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

import unnamed.ItemBinder;
import unnamed.LanguageConfig;
import unnamed.MsgTypeHelper;
import unnamed.ViewHolderFactory;

public class GroupUpTopListAdapter extends RecyclerView.Adapter<GroupUpTopViewHolder> {

    /**
     * Held by reference; whoever changes the list must notify the adapter.
     */
    public final List<MsgBean> messages;
    /**
     * The target fields are null until their setters are called and are passed to every bind as
     * they stand then.
     */
    public String targetId;
    public String targetName;
    public String targetAvatar;
    public final String groupId;

    public final boolean showOperate;
    public final OnMessageActionListener listener;

    /**
     * Read once at construction and passed to each ItemBinder.
     */
    public final int languageType;

    public GroupUpTopListAdapter(List<MsgBean> messages, String groupId, boolean showOperate, OnMessageActionListener listener) {
        this.messages = messages;
        this.groupId = groupId;
        this.showOperate = showOperate;
        this.listener = listener;
        languageType = LanguageConfig.getInstance().getLanguageType();
    }

    @Override
    public int getItemCount() {
        synchronized (this) {
            return messages.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Empty list or out-of-range position gives -1 before taking the lock.
        if (messages == null || messages.isEmpty() || position >= messages.size() || position < 0) {
            return -1;
        }
        // The bound is checked again under the lock, since the list may have shrunk between the
        // first check and acquiring it.
        synchronized (this) {
            if (position >= messages.size()) {
                return -1;
            }
            MsgBean prevMessage = messages.get(position);
            int type = prevMessage.getMessageType();
            // Type 100 becomes 20 only for display types 5041 and 504; other type 100 messages
            // keep 100.
            if (type == 100) {
                if (prevMessage.getDisplayType() == 5041 || prevMessage.getDisplayType() == 504) {
                    type = 20;
                }
            } else if (!TextUtils.isEmpty(prevMessage.getQuoteID()) && !"null".equalsIgnoreCase(prevMessage.getQuoteID())) {
                type = 500;
            }
            // Combines the sender side, 1 for messages sent by the current user and 0 otherwise,
            // with the adjusted type.
            return MsgTypeHelper.toItemType(prevMessage.isMeSend() ? 1 : 0, type);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupUpTopViewHolder holder, int position) {
        // A stale or out-of-range position binds nothing.
        if (messages == null || position >= messages.size() || position < 0) {
            return;
        }
        // Round-trips through the view type so the binder sees the same adjusted type that chose
        // the holder's layout.
        int msgType = MsgTypeHelper.toMessageType(getItemViewType(position));
        int prevPos = position - 1;
        MsgBean prevMessage = null;
        // Position 0 has no predecessor and passes null.
        if (prevPos >= 0) {
            prevMessage = messages.get(prevPos);
        }
        MsgBean message = messages.get(position);
        ItemBinder binder = new ItemBinder(msgType);
        binder.position(position)
                .holder(holder)
                .message(message)
                .prevMessage(prevMessage)
                .targetName(targetName)
                .targetAvatar(targetAvatar)
                .targetId(targetId)
                .showOperate(showOperate)
                .languageType(languageType)
                .groupId(groupId)
                .build();
        // The cast requires ViewHolderFactory to return a GroupUpTopTextHolder for every view type
        // this list produces; any other holder throws ClassCastException.
        GroupUpTopTextHolder viewHolder = (GroupUpTopTextHolder) holder;
        viewHolder.setContent(binder.getContent(message));
        viewHolder.setStatus(message.getRealShowTranslateStatus());
        viewHolder.setTranslation(binder.getTranslation(message));
        // Both long-press areas report the same message; the handlers return true so the press is
        // consumed.
        holder.itemView.findViewById(R.id.area_long_click).setOnLongClickListener(v -> onAreaLongClick(message, v));
        holder.itemView.findViewById(R.id.item_message_text_content_tv).setOnLongClickListener(v -> onContentLongClick(message, v));
        // findViewById returns null when the inflated layout lacks this view, so the click is
        // wired only when it is found.
        View status = holder.itemView.findViewById(R.id.item_message_text_status_iv);
        if (status != null) {
            status.setOnClickListener(v -> onStatusClick(message, v));
        }
    }

    private boolean onAreaLongClick(MsgBean message, View v) {
        if (listener != null) {
            listener.onLongClick(message);
        }
        return true;
    }

    private boolean onContentLongClick(MsgBean message, View v) {
        if (listener != null) {
            listener.onLongClick(message);
        }
        return true;
    }

    private void onStatusClick(MsgBean message, View v) {
        if (listener != null) {
            listener.onStatusClick(message);
        }
    }

    @NonNull
    @Override
    public GroupUpTopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GroupUpTopViewHolder holder = ViewHolderFactory.create(parent, viewType);
        // Set only at creation, so every holder of this adapter uses the constructor's flag.
        holder.setShowOperate(showOperate);
        return holder;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public interface OnMessageActionListener {
        void onLongClick(MsgBean message);

        void onStatusClick(MsgBean message);
    }
}
