/*
 * Shows the chat's links in a list inside a centered popup and reports an edit or delete tap to a
 * listener. The constructor filters the given items into links, onCreate builds the adapter over
 * that same list, and tap positions index back into it. The listener may be set at any time before
 * a tap, because the click handler reads the field when it fires.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatLinkRvAdapter;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/** The chat's links, each with "edit" and "delete". */
public class ChatLinksSettingPopup extends CenterPopupView {
    /**
     * Also the adapter's data list, so a position reported by the adapter is an index into this
     * list.
     */
    private final List<ChatLinkRvAdapter.LinkItem> links = new ArrayList<>();
    private OnOperateListener onOperateListener;

    public ChatLinksSettingPopup(Context context, List<ChatLinkRvAdapter.LinkItem> items) {
        super(context);
        for (ChatLinkRvAdapter.LinkItem item : items) {
            // Only items whose type is 0 are kept; others passed in never appear.
            if (item.getType() == 0) {
                links.add(item);
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_chat_links_setting;
    }

    @Override
    protected void onCreate() {
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<ChatLinkRvAdapter.LinkItem, BaseViewHolder> adapter =
                new BaseQuickAdapter<ChatLinkRvAdapter.LinkItem, BaseViewHolder>(R.layout.item_chat_link_setting, links) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, ChatLinkRvAdapter.LinkItem item) {
                        holder.setText(R.id.tv_link_name, item.getLink().getTagName());
                    }
                };
        // Only these two child views report clicks, so the else branch below handles tv_delete.
        adapter.addChildClickViewIds(R.id.tv_edit, R.id.tv_delete);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // The popup closes first, even when no listener is set.
            dismiss();
            if (onOperateListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_edit) {
                onOperateListener.onEdit(links.get(position));
            } else {
                onOperateListener.onDelete(links.get(position));
            }
        });
        rv.setAdapter(adapter);
        findViewById(R.id.bt_close).setOnClickListener(v -> dismiss());
    }

    public void setOnOperateListener(OnOperateListener listener) {
        onOperateListener = listener;
    }

    /** A link's "edit" or "delete" was tapped. */
    public interface OnOperateListener {
        void onEdit(ChatLinkRvAdapter.LinkItem item);

        void onDelete(ChatLinkRvAdapter.LinkItem item);
    }
}
