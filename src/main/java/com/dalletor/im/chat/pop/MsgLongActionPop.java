/*
 * Lists actions in a popup attached to a view and reports the tapped one. The constructor keeps
 * the given list, and onCreate shows it through MsgLongActionPopRvAdapter. A tap dismisses the
 * popup and then calls the listener with both the position and the item.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.MsgLongActionPopRvAdapter;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;

/** The actions on a long-pressed avatar in a group chat (@, mute, clear messages), listed below it. */
public class MsgLongActionPop extends AttachPopupView {

    /** A tapped action and its place in the list. */
    public interface OnActionClickListener {
        void onActionClick(int position, MsgLongActionPopRvAdapter.ActionItem item);
    }

    /**
     * Passed to the adapter as well, and a click's position is used to index this list.
     */
    private final ArrayList<MsgLongActionPopRvAdapter.ActionItem> items;
    private OnActionClickListener listener;

    public MsgLongActionPop(Context context, ArrayList<MsgLongActionPopRvAdapter.ActionItem> items) {
        super(context);
        this.items = items;
    }

    /**
     * Returns this, so the popup can be built and configured in one chain.
     */
    public MsgLongActionPop setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_msg_long_action;
    }

    @Override
    protected void onCreate() {
        RecyclerView rv = findViewById(R.id.rv_action);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        MsgLongActionPopRvAdapter adapter = new MsgLongActionPopRvAdapter(items);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Dismisses even when no listener has been set.
            dismiss();
            if (listener != null) {
                listener.onActionClick(position, items.get(position));
            }
        });
        rv.setAdapter(adapter);
    }
}
