/*
 * Lists the up-top messages of one chat, either a group or a single chat. It lets the user jump to
 * a message or open a popup to act on it. `initView` runs in a fixed order: extras, then the
 * current user (whose uid later calls need), then the adapter and `RecyclerView`, then group
 * detail or friend contact, and finally the list request. Loaded results are copied into the same
 * `msgList` the adapter holds, followed by a full refresh. A long press picks a popup from the
 * chat type, the message's status and the user's group role, and every popup callback re-requests
 * the list.
 */
package com.dalletor.im.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.view.custom.RecycleViewDivider;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.GroupUpTopListAdapter;
import com.dalletor.im.chat.databinding.ActivityGroupUpTopBinding;
import com.dalletor.im.chat.utils.group_up_top.ApiKt;
import com.dalletor.im.chat.view.CustomLinearLayoutManager;
import com.dalletor.imsdk.contact.db.ContactDaoManager;
import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import unnamed.AppPreferences;
import unnamed.AppSwitches;
import unnamed.AppToast;
import unnamed.MessageStore;
import unnamed.GroupInfoCallback;
import unnamed.ImChatSdk;

@SuppressLint("SetTextI18n")
public class GroupUpTopActivity extends BaseActivity<ActivityGroupUpTopBinding> {

    /**
     * Extra keys shared by `launch` and `readIntentExtras`.
     */
    private static final String EXTRA_CHAT_ID = "chatId";
    private static final String EXTRA_IS_GROUP = "isGroup";

    /**
     * The adapter receives this same instance, so loaders refill it in place instead of
     * reassigning it. Iterations over a `CopyOnWriteArrayList` see a snapshot taken when they
     * began.
     */
    public final List<MsgBean> msgList = new CopyOnWriteArrayList<>();

    public String chatId;
    public boolean isGroup;
    public GroupUpTopListAdapter adapter;
    public UserInfoApi.UserInfo userInfo;
    /**
     * Empty string when no stored user info exists, never null.
     */
    public String userUid;
    public GroupEntity groupEntity;
    public ContactEntity contact;

    public static void launch(Context context, String chatId, boolean isGroup) {
        // A null or empty chat id starts nothing.
        if (TextUtils.isEmpty(chatId)) return;
        Intent intent = new Intent(context, GroupUpTopActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_IS_GROUP, isGroup);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        readIntentExtras();
        // This must come before `initChatList`, which reads `userInfo`, and before the friend and
        // list requests, which use `userUid`.
        loadCurrentUser();
        // The adapter must exist before `loadFriendInfo`, which only sets the avatar when
        // `adapter` is non-null.
        initChatList();
        initBackButton();

        if (isGroup) {
            loadGroupInfo();
        } else {
            loadFriendInfo();
        }
        requestUpTopList();
    }

    @Override
    public void onEvent() {
        // 当前无额外事件需要绑定
    }

    public final void readIntentExtras() {
        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        isGroup = getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);
    }

    public final void initBackButton() {
        click(mBinding.headerLeftBackIv, this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void initChatList() {
        adapter = new GroupUpTopListAdapter(msgList, chatId, isGroup,
                new GroupUpTopListAdapter.OnMessageActionListener() {
                    @Override
                    public void onStatusClick(MsgBean msgBean) {
                        // Looks the message up in the local store by its fp. If it is absent, only
                        // a toast is shown and no chat opens.
                        if (!MessageStore.getInstance().hasMessage(chatId, msgBean.getFp())) {
                            AppToast.toast(R.string.message_not_found);
                            return;
                        }
                        if (isGroup) {
                            // Opens the chat positioned at this message's fp and local send time.
                            // The two empty strings are passed as they stand.
                            GroupChatActivity.startChatAtPosition(
                                    GroupUpTopActivity.this, chatId, "", "",
                                    msgBean.getFp(), msgBean.getLocalSendTime());
                        } else {
                            SingleChatActivity.startChatAtPosition(
                                    GroupUpTopActivity.this, chatId, "", "",
                                    msgBean.getFp(), msgBean.getLocalSendTime());
                        }
                    }

                    @Override
                    public void onLongClick(MsgBean msgBean) {
                        showUpTopPopup(msgBean);
                    }
                });

        // Seeds the adapter with the current user's avatar and nickname. For single chats,
        // `loadFriendInfo` later overwrites the avatar when a contact is found.
        if (userInfo != null) {
            adapter.setTargetAvatar(userInfo.getAvatar());
            adapter.setTargetId(userInfo.getNickname());
        }

        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.chatRv.setLayoutManager(layoutManager);
        mBinding.chatRv.setAdapter(adapter);
        mBinding.chatRv.addItemDecoration(new RecycleViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_chat, true));
        mBinding.chatRv.setHasFixedSize(true);
        disableItemAnimator();
    }

    public final void loadCurrentUser() {
        userInfo = AppPreferences.getInstance().getUserInfo();
        userUid = (userInfo == null) ? "" : userInfo.getUserUid();
    }

    public final void loadGroupInfo() {
        // Makes a direct call for a single chat do nothing.
        if (!isGroup) return;
        ImChatSdk.getInstance().loadGroupDetail(chatId, new GroupInfoCallback() {
            @Override
            public void onSuccess(GroupEntity groupEntity) {
                GroupUpTopActivity.this.groupEntity = groupEntity;
            }

            @Override
            public void onLocalFallback(GroupEntity groupEntity, int cacheMode) {
                // The cached entity is kept too, so the role check still works without the
                // network. `cacheMode` is not used.
                GroupUpTopActivity.this.groupEntity = groupEntity;
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }

    public final void loadFriendInfo() {
        // Looks up the friend by the current user's uid and this chat id. If there is no match,
        // the avatar set in `initChatList` stays.
        contact = ContactDaoManager.getInstance().getFriend(userUid, chatId);
        if (adapter != null && contact != null) {
            adapter.setTargetAvatar(contact.getAvatar());
        }
    }

    public final void disableItemAnimator() {
        // The null check makes repeat calls a no-op once the animator is removed.
        if (mBinding.chatRv.getItemAnimator() != null) {
            mBinding.chatRv.setItemAnimator(null);
        }
    }

    public final void requestUpTopList() {
        if (isGroup) {
            ApiKt.requestGroupUpTopList(this, chatId, userUid, this::onGroupUpTopLoaded);
        } else {
            ApiKt.requestSingleUpTopList(this, chatId, userUid, this::onSingleUpTopLoaded);
        }
    }

    private Unit onGroupUpTopLoaded(List<? extends MsgBean> list) {
        // Clears then refills the shared instance. For example, 5 shown items followed by a 2-item
        // result leave exactly 2 before `notifyDataSetChanged`.
        msgList.clear();
        msgList.addAll(list);
        adapter.notifyDataSetChanged();
        return null;
    }

    private Unit onSingleUpTopLoaded(List<? extends MsgBean> list) {
        msgList.clear();
        msgList.addAll(list);
        adapter.notifyDataSetChanged();
        return null;
    }

    public final void showUpTopPopup(MsgBean msgBean) {
        // When the switch for this chat type is off, a long press does nothing.
        if (isGroup && !AppSwitches.groupUpTopSwitch) return;
        if (!isGroup && !AppSwitches.singleUpTopSwitch) return;

        // Status 1 in a group opens a popup only for managers, with `true` as the flag, while
        // single chats always get one. Statuses 2 and 3 always open a popup, and groups pass
        // `isGroupManager()` as the flag. Any other status is ignored.
        int status = msgBean.getCurrentChatUpTopStatus();
        switch (status) {
            case 1:
                if (isGroup && isGroupManager()) {
                    ApiKt.showGroupUpPop(this, status, true, chatId,
                            userUid, msgBean.getsMsgId(), this::reloadGroupUpTop);
                } else if (!isGroup) {
                    ApiKt.showSingleUpPop(this, status,
                            chatId, userUid, msgBean.getsMsgId(), this::reloadSingleUpTop);
                }
                break;
            case 2:
            case 3:
                if (isGroup) {
                    ApiKt.showGroupUpPop(this, status, isGroupManager(),
                            chatId, userUid, msgBean.getsMsgId(), this::reloadGroupUpTopOnPop);
                } else {
                    ApiKt.showSingleUpPop(this, status,
                            chatId, userUid, msgBean.getsMsgId(), this::reloadSingleUpTopOnPop);
                }
                break;
            default:
                break;
        }
    }

    /**
     * All four popup callbacks just re-request the list, and each returns null as its `Unit`
     * result.
     */
    private Unit reloadGroupUpTop() {
        requestUpTopList();
        return null;
    }

    private Unit reloadSingleUpTop() {
        requestUpTopList();
        return null;
    }

    private Unit reloadGroupUpTopOnPop() {
        requestUpTopList();
        return null;
    }

    private Unit reloadSingleUpTopOnPop() {
        requestUpTopList();
        return null;
    }

    public int getCurrentGroupRole() {
        // Returns 0 until group detail has loaded.
        return groupEntity != null ? groupEntity.getUserGroupRole() : 0;
    }

    /**
     * For example, role 1 or 2 gives true, while 0 (including a group that has not loaded) gives
     * false.
     */
    public boolean isGroupManager() {
        return getCurrentGroupRole() == 1
                || getCurrentGroupRole() == 2;
    }
}
