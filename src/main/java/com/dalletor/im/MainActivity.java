/*
 * initView sets up the list, registers the conversations callback with the IM SDK, asks the SDK
 * for the list, and then requests the user's settings. onEvent wires the row taps and the group
 * send entry. Each list the callback receives first gives any new peers a placeholder name and a
 * name lookup, then replaces the adapter's rows. The lookups fill names and avatars and redraw the
 * rows. The callback is unregistered in onDestroy.
 */
package com.dalletor.im;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.api.GetTranslateConfigApi;
import com.dalletor.base.http.api.GroupActiveConfigurationApi;
import com.dalletor.base.http.api.UserRoleAuthorityApi;
import com.dalletor.im.chat.activity.GroupChatActivity;
import com.dalletor.im.chat.activity.GroupSendListActivity;
import com.dalletor.im.chat.activity.SingleChatActivity;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.im.databinding.ActivityMainBinding;
import com.dalletor.imsdk.db.greendao.ConversationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.ConversationListCallback;
import unnamed.EmptyHttpListener;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;

/**
 * The signed-in user's conversations (name, last message, unread count), kept up to date as
 * messages arrive; a tap opens the chat. On start it loads the role authority, the group activity
 * levels and the translate settings into their stores.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * Holds the name and avatar for each peer uid, filled by showName. The row binding and
     * openChat share these maps, and openChat passes null for an avatar that has not loaded yet.
     */
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, String> avatars = new HashMap<>();
    private final BaseQuickAdapter<ConversationEntity, BaseViewHolder> adapter =
            new BaseQuickAdapter<ConversationEntity, BaseViewHolder>(R.layout.item_conversation) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, ConversationEntity item) {
                    // A missing last message shows as empty text instead of a summary. The unread
                    // badge is gone at a count of 0 and shows the number otherwise.
                    holder.setText(R.id.tv_name, names.get(item.getPeerUid()))
                            .setText(R.id.tv_last_message, item.getLastMessage() == null ? ""
                                    : BaseMessageHolder.summary(MainActivity.this, item.getLastMessage()))
                            .setText(R.id.tv_unread, String.valueOf(item.getUnReadCount()))
                            .setGone(R.id.tv_unread, item.getUnReadCount() == 0);
                }
            };
    /**
     * One callback serves both the registration and the first load, so every delivered list takes
     * the same path: names first, then setList, which replaces the rows.
     */
    private final ConversationListCallback conversations = new ConversationListCallback() {
        @Override
        public void onSuccess(List<ConversationEntity> list) {
            loadNames(list);
            adapter.setList(list);
        }

        @Override
        public void onFail(int code, String msg) {
            ToastUtils.showShort(msg);
        }
    };

    @Override
    public void initView() {
        setTitle(getString(R.string.main_title));
        mBinding.rvConversation.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvConversation.setAdapter(adapter);
        ImChatSdk.getInstance().setConversationListCallback(conversations);
        ImChatSdk.getInstance().loadConversationList(true, conversations);
        loadUserSettings();
        showGroupSendEntry();
    }

    @Override
    public void onEvent() {
        // getItem(position) returns the conversation from the list the callback last set.
        adapter.setOnItemClickListener((a, view, position) -> openChat(adapter.getItem(position)));
        click(mTvRightSubTitle, v -> GroupSendListActivity.start(this));
    }

    /** The group send assistant's entry, when the user's role has it. */
    private void showGroupSendEntry() {
        setRightTvText(getString(R.string.group_send_title));
        // The entry shows only when the stored value is exactly the string "true". This method
        // runs again after the role authority is saved, so a changed stored value takes effect
        // then.
        showRightTv("true".equals(AppPreferences.getInstance().getGroupHairAssistant()));
    }

    /** A user's nickname or a group's name, shown as the peer's id until it is loaded. */
    private void loadNames(List<ConversationEntity> list) {
        for (ConversationEntity conversation : list) {
            String peer = conversation.getPeerUid();
            // A peer already in names is not looked up again, so each peer gets at most one
            // request while this activity lives, even when later lists repeat it.
            if (names.containsKey(peer)) {
                continue;
            }
            // The placeholder is stored before the request is sent, so a second list arriving
            // before the answer does not start another lookup.
            names.put(peer, peer);
            // dialogType 1 marks a group, here and in openChat; other values are treated as single
            // chats.
            ImChatSdk.getInstance().loadPeerName(peer, conversation.getDialogType() == 1, (name, avatar) -> showName(peer, name, avatar));
        }
    }

    private void showName(String peer, String name, String avatar) {
        names.put(peer, name);
        avatars.put(peer, avatar);
        // Every row is redrawn because the peer may appear in any of them.
        adapter.notifyDataSetChanged();
    }

    private void openChat(ConversationEntity conversation) {
        String peer = conversation.getPeerUid();
        if (conversation.getDialogType() == 1) {
            GroupChatActivity.startChat(this, peer, names.get(peer), avatars.get(peer));
        } else {
            SingleChatActivity.startChat(this, peer, names.get(peer), avatars.get(peer));
        }
    }

    /** What the stores are written from: the role authority, the group activity levels, the translate settings. */
    private void loadUserSettings() {
        // The three requests run independently, and their answers may arrive in any order. Each
        // one writes its own store only on success.
        String userUid = AppPreferences.getInstance().getLoginModel().getUserUID();
        HttpRequester.request(this, new UserRoleAuthorityApi().setUserUid(userUid),
                new HttpCallback<HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean> result) {
                        AppPreferences.getInstance().saveRoleAuthority(result.getData());
                        showGroupSendEntry();
                    }
                });
        HttpRequester.request(this, new GroupActiveConfigurationApi(),
                new HttpCallback<HttpData<GroupActiveConfigurationApi.Result>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<GroupActiveConfigurationApi.Result> result) {
                        AppPreferences.getInstance().saveGroupActiveConfig(result.getData());
                    }
                });
        HttpRequester.request(this, new GetTranslateConfigApi().setUserUid(userUid),
                new HttpCallback<HttpData<ArrayList<GetTranslateConfigApi.Bean>>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<GetTranslateConfigApi.Bean>> result) {
                        AppPreferences.getInstance().updateTranslateConfigs(result.getData());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback so the SDK no longer holds this activity's adapter through it.
        ImChatSdk.getInstance().setConversationListCallback(null);
        super.onDestroy();
    }
}
