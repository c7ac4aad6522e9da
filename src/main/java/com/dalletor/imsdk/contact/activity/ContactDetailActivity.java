/*
 * Shows a user's profile. The extras give the user ID, the local contact store gives the friend
 * row if there is one, and the SDK's asynchronous user lookup supplies the avatar and nickname.
 * The result intent is set only inside the success callback, so leaving before it arrives, or
 * after a failure, returns the default result.
 */
package com.dalletor.imsdk.contact.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityContactDetailBinding;
import com.dalletor.imsdk.contact.db.ContactDaoManager;
import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.http.api.UserInfoGetApi;

import unnamed.ImChatSdk;
import unnamed.ImageLoader;
import unnamed.UserInfoCallback;

/**
 * A user's profile (userId): avatar and name from the server. Once loaded, leaving returns RESULT_OK
 * with userId, avatar, nickOrRemark (the friend remark, else the nickname) and isDisabled.
 */
public class ContactDetailActivity extends BaseActivity<ActivityContactDetailBinding> {

    @Override
    public void initView() {
        setTitle(getString(R.string.contact_detail_title));
        String userId = getIntent().getStringExtra("userId");
        // Looked up once, before the request. A null here means the user is not a friend of the
        // signed-in account, so the shown name falls back to the nickname and isDisabled is false.
        ContactEntity friend = ContactDaoManager.getInstance().getFriend(ImChatSdk.getInstance().getAccount().getUserUid(), userId);
        ImChatSdk.getInstance().loadUserInfo(userId, false, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoGetApi.UserInfo info) {
                // An empty or null remark counts as none, e.g. remark "" with nickname "Ann" shows
                // "Ann".
                String name = friend != null && !TextUtils.isEmpty(friend.getRemarks()) ? friend.getRemarks() : info.getNickname();
                mBinding.tvName.setText(name);
                ImageLoader.getInstance().load(info.getAvatar()).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(mBinding.ivAvatar);
                setResult(RESULT_OK, new Intent().putExtra("userId", userId).putExtra("avatar", info.getAvatar())
                        .putExtra("nickOrRemark", name).putExtra("isDisabled", friend != null && friend.isStatusDisabled()));
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the name and avatar stay unset and only the returned message is
                // shown.
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void onEvent() {
    }
}
