/*
 * Lists sticker sets from the shop endpoint, one text row per set name. The list lives in a
 * RecyclerView added to the plain layout at runtime. It is loaded once in initView: the first page
 * of up to 100 sets. Tapping a row asks the server to add that set for the current user. On
 * success the set is removed from the list, so it cannot be tapped again here. Failures of either
 * request produce no message from this class.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.api.StickersPackageMallGetListApi;
import com.dalletor.im.chat.api.StickersPackageUsedAddApi;
import com.dalletor.im.chat.bean.StickersPackageBean;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import unnamed.AppToast;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;

/** The sticker shop: the sticker sets the user has not added yet; tapping one adds it. */
public class StickersMallActivity extends BaseActivity<ActivityChatPlainBinding> {
    /**
     * Uses the platform's one-line list item; only the set name is shown.
     */
    private final BaseQuickAdapter<StickersPackageBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<StickersPackageBean, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, StickersPackageBean item) {
                    holder.setText(android.R.id.text1, item.getName());
                }
            };

    public static void start(Context context, String chatId) {
        context.startActivity(new Intent(context, StickersMallActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_stickers_mall));
        // Created in code and appended to the binding's root below its existing views.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        mBinding.getRoot().addView(list);
        // Only the first page of 100 is fetched; further sets are not listed.
        HttpRequester.request(this, new StickersPackageMallGetListApi().setUserUid(uid()).setPageNumber(1).setPageSize(100),
                new HttpCallback<HttpData<StickersPackageMallGetListApi.Response>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<StickersPackageMallGetListApi.Response> result) {
                        // setList replaces the adapter's contents with the returned rows.
                        adapter.setList(result.getData().getRows());
                    }
                });
    }

    @Override
    public void onEvent() {
        adapter.setOnItemClickListener((a, view, position) -> {
            // Captured before the request, so the success callback removes this object even if
            // positions shift meanwhile.
            StickersPackageBean set = adapter.getItem(position);
            HttpRequester.request(this, new StickersPackageUsedAddApi().setUserUid(uid()).setStickersSetId(set.getId()),
                    new HttpCallback<HttpData<Object>>(new EmptyHttpListener<>()) {
                        @Override
                        public void onSucceed(HttpData<Object> result) {
                            // Removed by item rather than by position, for the same reason.
                            adapter.remove(set);
                            AppToast.showToast(R.string.chat_link_toast_add_success);
                        }
                    });
        });
    }

    /**
     * Read from the SDK's account on every call.
     */
    private static String uid() {
        return ImChatSdk.getInstance().getAccount().getUserUid();
    }
}
