/*
 * Lists the user's collected messages, loaded once when the screen opens. One request fetches the
 * first page, up to 100 items, for the logged-in user. On success the adapter's list is replaced,
 * and the empty label shows when nothing came back. Each row reuses the chat module's message
 * summary, so collected items read as they do in the chat.
 */
package com.dalletor.im.mine.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.api.CollectListApi;
import com.dalletor.im.chat.databinding.ActivityMessageListBinding;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.im.mine.R;
import com.dalletor.imsdk.netty.model.MsgBean;

import unnamed.AppPreferences;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;

/** The user's collected messages, the latest first: each with its sender and what it says. */
public class CollectListActivity extends BaseActivity<ActivityMessageListBinding> {
    /**
     * Adapter for item_message_row; it is created with the activity and filled only by the
     * request's success callback.
     */
    private final BaseQuickAdapter<CollectListApi.CollectItem, BaseViewHolder> adapter =
            new BaseQuickAdapter<CollectListApi.CollectItem, BaseViewHolder>(R.layout.item_message_row) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, CollectListApi.CollectItem item) {
                    // A throwaway MsgBean carries the item's type and content, so
                    // BaseMessageHolder.summary can describe the item as it would a chat message.
                    MsgBean msg = new MsgBean(0);
                    msg.setMessageType(item.getMessageType());
                    msg.setContent(item.getContent());
                    // Shows the sender's nickname, or the sender's uid when the nickname is empty.
                    holder.setText(R.id.tv_name, TextUtils.isEmpty(item.getFromNickName()) ? item.getFromUid() : item.getFromNickName())
                            .setText(R.id.tv_content, BaseMessageHolder.summary(CollectListActivity.this, msg));
                }
            };

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_collect_title));
        // The empty label's text is set here; its visibility is changed only after a successful
        // load.
        mBinding.tvEmpty.setText(R.string.mine_collect_empty);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(adapter);
        // Only page 1 with a size of 100 is requested, and nothing asks for later pages, so at
        // most 100 items appear.
        HttpRequester.request(this, new CollectListApi().setUserUid(AppPreferences.getInstance().getLoginModel().getUserUID())
                        .setPageNumber(1).setPageSize(100),
                new HttpCallback<HttpData<CollectListApi.Response>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<CollectListApi.Response> result) {
                        // setList replaces any data already in the adapter rather than appending
                        // to it.
                        adapter.setList(result.getData().getRows());
                        mBinding.tvEmpty.setVisibility(adapter.getData().isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
                    }
                });
    }

    /**
     * No click handlers are set on this screen.
     */
    @Override
    public void onEvent() {
    }
}
