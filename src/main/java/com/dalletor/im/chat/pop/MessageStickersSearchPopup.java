/*
 * Lets the user search their collected stickers in a bottom popup. onCreate sets up a four-column
 * grid and a text watcher, then requests the collected list. The response fills all, and filter
 * rebuilds the shown list from all and the current search text whenever either changes. Taps, long
 * presses and the mall button go to the listener given at construction.
 */
package com.dalletor.im.chat.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.base.http.HttpData;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.api.StickersCollectGetListApi;
import com.dalletor.im.chat.bean.StickersBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;

/**
 * Finds a sticker among the user's collected ones by name: a tap sends it, a long press collects
 * it again; "mall" opens the sticker mall.
 */
public class MessageStickersSearchPopup extends BottomPopupView {
    private final String uid;
    private final String chatId;
    private final OnStickersActionListener listener;
    /**
     * Every sticker loaded from the server. filter never changes this list; it only copies matches
     * into the adapter.
     */
    private final List<StickersBean> all = new ArrayList<>();
    private BaseQuickAdapter<StickersBean, BaseViewHolder> adapter;
    private EditText searchEdit;

    public MessageStickersSearchPopup(Context context, String uid, String chatId, OnStickersActionListener listener) {
        super(context);
        this.uid = uid;
        this.chatId = chatId;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_message_stickers_search;
    }

    @Override
    protected void onCreate() {
        searchEdit = findViewById(R.id.et_search);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Created without data. filter supplies the list once the request returns or the text
        // changes.
        adapter = new BaseQuickAdapter<StickersBean, BaseViewHolder>(R.layout.item_stickers_search) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, StickersBean item) {
                holder.setText(R.id.tv_name, name(item));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // Dismisses before sending, while a long press leaves the popup open.
            dismiss();
            listener.onSend(adapter.getItem(position));
        });
        adapter.setOnItemLongClickListener((a, view, position) -> {
            listener.onCollect(adapter.getItem(position));
            // Returning true consumes the long press, so it does not also count as a tap.
            return true;
        });
        rv.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        findViewById(R.id.tv_mall).setOnClickListener(v -> {
            dismiss();
            listener.onOpenMall();
        });
        findViewById(R.id.bt_close).setOnClickListener(v -> dismiss());
        // Asks for page 1 with a page size of 100 for this uid, so rows beyond the first 100 are
        // not loaded.
        HttpRequester.request(this, new StickersCollectGetListApi().setUserUid(uid).setPageNumber(1).setPageSize(100),
                new HttpCallback<HttpData<StickersCollectGetListApi.Response>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<StickersCollectGetListApi.Response> result) {
                        // A missing data body or row list leaves all unchanged. filter still runs,
                        // so the grid shows whatever is already held.
                        if (result.getData() != null && result.getData().getRows() != null) {
                            all.addAll(result.getData().getRows());
                        }
                        filter();
                    }
                });
    }

    /**
     * Uses the file name when it is non-empty, otherwise the stickers key, which may itself be
     * null.
     */
    private static String name(StickersBean bean) {
        return TextUtils.isEmpty(bean.getFileName()) ? bean.getStickersKey() : bean.getFileName();
    }

    private void filter() {
        // The text is trimmed, so a query of only spaces matches everything, just like an empty
        // one.
        String key = searchEdit.getText().toString().trim();
        List<StickersBean> found = new ArrayList<>();
        for (StickersBean bean : all) {
            String name = name(bean);
            // An empty key keeps every sticker. Otherwise a sticker is kept when its name contains
            // the key, case-sensitively: key "cat" keeps "happy cat" but not "Cat". A null name
            // never matches a non-empty key.
            if (key.isEmpty() || name != null && name.contains(key)) {
                found.add(bean);
            }
        }
        // Replaces the adapter's list with a newly built one on each call.
        adapter.setList(found);
    }

    /** What the user does with a sticker found. */
    public interface OnStickersActionListener {
        void onSend(StickersBean bean);

        void onCollect(StickersBean bean);

        void onOpenMall();
    }
}
