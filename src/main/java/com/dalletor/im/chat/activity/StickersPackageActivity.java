/*
 * Looks up the sticker set that contains the sticker id from the intent. It shows the set's name
 * and each sticker's key, one per line, in the plain layout's text. The right title button,
 * labelled for adding, is shown only after the set has loaded, because its click handler reads the
 * set field. A successful add hides the button again. Request failures leave the page as it was.
 */
package com.dalletor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.api.StickersPackageDetailByStickersIdApi;
import com.dalletor.im.chat.api.StickersPackageUsedAddApi;
import com.dalletor.im.chat.bean.StickersBean;
import com.dalletor.im.chat.bean.StickersPackageBean;
import com.dalletor.im.chat.databinding.ActivityChatPlainBinding;

import unnamed.AppToast;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;

/** The sticker set that holds a sticker of a message: its name and stickers; "Add" puts the set among the user's. */
public class StickersPackageActivity extends BaseActivity<ActivityChatPlainBinding> {
    /**
     * Null until the detail request succeeds; the add button stays hidden until then.
     */
    private StickersPackageBean set;

    public static void start(Context context, String chatId, String stickersId) {
        context.startActivity(new Intent(context, StickersPackageActivity.class).putExtra("chatId", chatId)
                .putExtra("stickersId", stickersId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.chat_plain_stickers_package));
        // The label is set now, but the button only appears once the set arrives.
        setRightTvText(getString(R.string.chat_emoji_add_to));
        HttpRequester.request(this, new StickersPackageDetailByStickersIdApi().setUserUid(uid())
                        .setStickersId(getIntent().getStringExtra("stickersId")),
                new HttpCallback<HttpData<StickersPackageBean>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<StickersPackageBean> result) {
                        set = result.getData();
                        // Example: a set named "Cats" with sticker keys a and b shows
                        // "Cats\na\nb".
                        StringBuilder text = new StringBuilder(set.getName());
                        for (StickersBean sticker : set.getStickers()) {
                            text.append('\n').append(sticker.getStickersKey());
                        }
                        mBinding.tvContent.setText(text);
                        // Shown only now, so a tap can never reach set while it is still null.
                        showRightTv(true);
                    }
                });
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, v -> HttpRequester.request(this, new StickersPackageUsedAddApi().setUserUid(uid())
                .setStickersSetId(set.getId()), new HttpCallback<HttpData<Object>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Object> result) {
                AppToast.showToast(R.string.chat_link_toast_add_success);
                // Hidden after adding, so the same set is not sent twice from this page.
                showRightTv(false);
            }
        }));
    }

    private static String uid() {
        return ImChatSdk.getInstance().getAccount().getUserUid();
    }
}
