/*
 * One-to-one chat screen built on ChatActivity. It is opened through startChat, or through
 * startChatAtPosition to jump to one message. initView sets up the header, the schedule-delete
 * button, the online dot and the pinned-message strip. onEvent then loads the friend's info, first
 * from the local contact database and then from the server, and subscribes to online-status
 * changes; onDestroy removes both singleton listeners. Results from the contact detail screen
 * update the avatar, name and disabled flag held here and in chatAdapter. The disabled flag also
 * gates online-dot updates and multi-select forwarding.
 */
package com.dalletor.im.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.api.SendApplyApi;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.databinding.ActivityChatBinding;
import com.dalletor.im.chat.pop.FriendApplyConfirmPopup;
import com.dalletor.im.chat.pop.MessageAtPickerPopup;
import com.dalletor.im.chat.utils.group_up_top.ApiKt;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.imsdk.contact.api.FriendDetailApi;
import com.dalletor.imsdk.contact.db.ContactDaoManager;
import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import okhttp3.Call;

import unnamed.ActivityRouter;
import unnamed.AppPreferences;
import unnamed.AppToast;
import unnamed.ChatViewUtils;
import unnamed.EmptyHttpListener;
import unnamed.ForwardManager;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.ImStateManager;
import unnamed.LiveDataBus;
import unnamed.OnlineStatusListener;
import unnamed.OnlineStatusManager;
import unnamed.PaymentRouter;

/**
 *
 * 单聊界面
 */
public class SingleChatActivity extends ChatActivity<ActivityChatBinding> {

    /**
     * 是否有置顶消息
     */
    public boolean chatHasUpTopMessages = false;

    /**
     * Launched for the contact detail screen; a RESULT_OK whose userId matches chatId copies the
     * returned avatar, display name and disabled flag into this screen and the adapter.
     */
    public ActivityResultLauncher contactDetailLauncher;

    /**
     * 好友账号是否被禁用
     */
    public boolean isFriendDisabled = false;

    /**
     * Reacts only to events for the current peer, and only while the peer is not disabled, so a
     * disabled friend's dot keeps its last state. After toggling the dot it re-reads the friend
     * from the local database and hands it to onFriendEntityChanged.
     */
    public final OnlineStatusListener friendStatusListener = new OnlineStatusListener() {
        @Override
        public void onStatusChanged(boolean isOnline, String userUid, String lastOnlineTime) {
            if (chatId.equals(userUid)&&!isFriendDisabled) {
                onlineIv.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                ContactEntity friendInfo = ContactDaoManager.getInstance().getFriend(currentUserUid, chatId);

                onFriendEntityChanged(friendInfo);
            }
        }
    };

    /**
     * Launched for SingleChatManageActivity; any RESULT_OK reloads the message list through
     * onContactsSelectResult.
     */
    public ActivityResultLauncher<Intent> chatActivityLauncher;

    /**
     * Both launchers are registered in the constructor because AndroidX requires
     * registerForActivityResult to be called before the activity reaches the STARTED state.
     */
    public SingleChatActivity() {
        chatActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onContactsSelectResult(result));
        contactDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String userId = data.getStringExtra("userId");
                                // Results for other users are ignored. For example, opening your
                                // own profile from one of your messages returns your uid, which
                                // differs from chatId, so nothing here changes.
                                if (!TextUtils.isEmpty(userId) && chatId.equals(userId)) {
                                    String avatar = data.getStringExtra("avatar");
                                    chatAvatar = avatar;
                                    chatAdapter.setChatAvatar(avatar);
                                    String nickOrRemark = data.getStringExtra("nickOrRemark");
                                    chatName = nickOrRemark;
                                    chatAdapter.setChatName(nickOrRemark);
                                    headerNicknameTv.setText(nickOrRemark);
                                    boolean disabled = data.getBooleanExtra("isDisabled", false);
                                    isFriendDisabled = disabled;
                                    chatAdapter.setFriendDisabled(disabled);
                                    // Redraws every row so that rows already bound pick up the new
                                    // avatar, name and disabled state.
                                    chatAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public int getMemberRole() {
        return 0;
    }

    /**
     * An empty chatId silently does nothing, so no chat screen is ever opened without a peer id.
     */
    public static void startChat(Context context, String chatId, String chatName, String chatAvatar) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatAvatar", chatAvatar);
        context.startActivity(intent);
    }

    /**
     * Same as startChat, plus a flag, the message fp and its send time; onMsgsLoaded uses the
     * matching fields to scroll to that message once the list has loaded.
     */
    public static void startChatAtPosition(Context context, String chatId, String chatName, String chatAvatar, String fp, long sendTime) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, SingleChatActivity.class);

        intent.putExtra("chatId", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatAvatar", chatAvatar);
        intent.putExtra("isComeInWithPosition", true);
        intent.putExtra("positionMsgFp", fp);
        intent.putExtra("positionMsgTime", sendTime);
        context.startActivity(intent);
    }

    /**
     * Sends a friend request from the logged-in account to chatId. The success toast shows only
     * when the response data is exactly true; null or false shows the generic failure toast.
     */
    public final void sendFriendApply() {
        HttpRequester.request(this,
                new SendApplyApi()
                        .setUserUid(ImChatSdk.getInstance().getAccount().getUserUid())
                        .setFriendUserUid(chatId), new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if (result.getData() != null && result.getData()) {
                            AppToast.showToast(R.string.contact_apply_sent);
                        } else {
                            AppToast.showToast(getString(R.string.common_operate_fail));
                        }
                    }
                });
    }


    @Override
    public void onBottomBarAction() {
        showAtPicker();
    }

    /**
     * Builds a two-entry picker: the current user first, then the peer. The peer's role names and
     * head-wear URL come from the local contact record and stay empty strings when no record
     * exists.
     */
    public final void showAtPicker() {
        CopyOnWriteArrayList<MessageAtPickerPopup.AtPickerVO> atUserVOList = new CopyOnWriteArrayList<>();

        atUserVOList.add(new MessageAtPickerPopup.AtPickerVO(ImChatSdk.getInstance().getCurrentUser().getUserUid(), ImChatSdk.getInstance().getCurrentUser().getAvatar(), ImChatSdk.getInstance().getCurrentUser().getNickName(), ImChatSdk.getInstance().getCurrentUser().getRoleName(), ImChatSdk.getInstance().getCurrentUser().getRoleNameEn(), ImChatSdk.getInstance().getCurrentUser().getHeadWearUrl()));
        ContactEntity friendContact = ContactDaoManager.getInstance().getFriendInfo(ImChatSdk.getInstance().getCurrentUser().getUserUid(), chatId);
        String memberRoleName = "";
        String memberRoleNameEn = "";
        String headWearUrl = "";

        if (friendContact != null) {
            memberRoleName = friendContact.getRoleName();
            memberRoleNameEn = friendContact.getRoleNameEn();
            headWearUrl = friendContact.getHeadWearUrl();
        }

        atUserVOList.add(new MessageAtPickerPopup.AtPickerVO(chatId, chatAvatar, chatName, memberRoleName, memberRoleNameEn, headWearUrl));

        // The keyboard is hidden before the popup opens, and autoOpenSoftInput(false) keeps it
        // from reopening while the picker is shown.
        KeyboardUtils.hideSoftInput(getWindow());

        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .asCustom(new MessageAtPickerPopup(this, atUserVOList, "", new MessageAtPickerPopup.PickListener() {
                    @Override
                    public void onItemPicked(MessageAtPickerPopup.AtPickerVO item) {
                        onAtMemberPicked(item);
                    }
                })).show();


    }

    @Override
    public void onPayPasswordChecked(boolean isValidPayPass) {

        PaymentRouter.getInstance().getService().handlePayPassword(1, isValidPayPass, chatId, "0");


    }

    /**
     * Works in two stages. The local record applies at once: if it is missing, the name stays as
     * passed in and the friend counts as not disabled. The server reply then overwrites the avatar
     * and disabled flag.
     */
    public final void refreshFriendInfo() {
        ContactEntity friendInfo = ContactDaoManager.getInstance().getFriend(currentUserInfo == null ? "" : currentUserInfo.getUserUid(), chatId);
        if (friendInfo != null) {

            chatName = friendInfo.getNickNameOrUserName();
            chatAdapter.setChatName(chatName);
            this.headerNicknameTv.setText(chatName);

        }

        isFriendDisabled = friendInfo != null && friendInfo.isStatusDisabled();
        chatAdapter.setFriendDisabled(isFriendDisabled);

        onFriendEntityChanged(friendInfo);

        HttpRequester.request(this, new FriendDetailApi()
                        .setFriendUserUid(chatId)
                        .setUserUid(currentUserUid)
                , new HttpCallback<HttpData<ContactEntity>>(new EmptyHttpListener<>()) {

                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.resolveException(e, false);
                    }

                    @Override
                    public void onSucceed(HttpData<ContactEntity> result) {
                        if (result.getData() != null) {
                            chatAvatar = result.getData().getAvatar();
                            isFriendDisabled = result.getData().isStatusDisabled();
                            chatAdapter.setFriendDisabled(isFriendDisabled);
                            final long canMsgTime = result.getData().getCanMsgTime();
                            // A canMsgTime of zero never triggers anything. Otherwise the
                            // scheduled delete runs only when the value differs from the one
                            // stored for this chat. For example, with 0 stored and 500 returned,
                            // doScheduleDelete runs and 500 is saved, so a later refresh that
                            // returns 500 again skips it.
                            if (canMsgTime != 0 && AppPreferences.getInstance().getClearMsgTime(chatId) != canMsgTime) {
                                doScheduleDelete(canMsgTime, 0);
                                AppPreferences.getInstance().setClearMsgTime(chatId, canMsgTime);
                            }

                            onFriendEntityChanged(result.getData());
                        }
                    }
                }

        );
    }

    /**
     * The popup cannot be dismissed by tapping outside it; confirming calls sendFriendApply.
     */
    public final void showFriendApplyConfirm() {

        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(new FriendApplyConfirmPopup(this)
                        .setOnConfirmListener(this::sendFriendApply))
                .show();
    }

    private void onContactsSelectResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            loadMsgList(true, null);
        }
    }

    /**
     * true always hides the pinned strip; false shows it only when the last pinned-list load found
     * at least one message.
     */
    public final void setUpTopVisible(boolean isOpen) {
        if (isOpen) {

            mBinding.groupUpTopView.setVisibility(View.GONE);
        } else {
            mBinding.groupUpTopView.setVisibility(chatHasUpTopMessages ? View.VISIBLE : View.GONE);
        }
    }



    @Override
    public void onMsgsLoaded(boolean isSuccess) {
        // Acts only when the screen was entered for a specific message and the load succeeded;
        // otherwise a finished load needs no extra step here.
        if (comeInWithPosition) {
            if (isSuccess) {
                locateMsg(positionMsgFp, positionMsgTime, 3);
            }
        }
    }


    /**
     * 好友信息更新
     */

    @SuppressLint("SetTextI18n")
    public final synchronized void onFriendEntityChanged(ContactEntity friendEntity) {
        // The work is posted to the UI thread because this method is reached from HTTP and
        // online-status callbacks as well as from UI code.
        runOnUiThread(() -> hideFloatingView());

    }

    @Override
    public boolean canSendMsg() {
        return true;
    }

    @Override
    public boolean canShowPopupMenu() {
        return true;
    }

    @Override
    public void onMultiSelectChangedAction(boolean isEnter) {
        // A disabled friend cannot be picked as a forward target: a toast is shown instead.
        // Otherwise this chat is registered with ForwardManager together with the enter/exit flag.
        if (isFriendDisabled) {
            AppToast.showToast(StringUtils.getString(R.string.member_user_disabled));
        } else {
            ForwardManager.getInstance().setForwardTarget(chatId, chatName, chatAvatar, isEnter);
        }
    }

    @Override
    public void initView() {

        // Set before super.initView() so that any base-class setup already runs with isGroupChat
        // false.
        isGroupChat = false;

        super.initView();

        this.headerNicknameTv.setText(chatName);

        // Only the literal string "false" hides the button; null or any other value shows it.
        // updateUpFileVisibility applies the same rule when the bus event arrives.
        if ("false".equals(AppPreferences.getInstance().getUpFile())) {
            this.scheduleDeleteBt.setVisibility(View.GONE);
        } else {
            this.scheduleDeleteBt.setVisibility(View.VISIBLE);
        }

        // Gives an initial snapshot of the online state; later changes arrive through
        // friendStatusListener, which onEvent registers.
        boolean isOnline = OnlineStatusManager.getInstance().isOnline(chatId);
        onlineIv.setVisibility(isOnline ? View.VISIBLE : View.GONE);


        // 置顶消息更新的监听
        ImStateManager.getInstance().setOnSingleUpTopMsgUpdateListener(this::loadUpTopFloatList);

        // Loads the pinned list once now; the listener registered above reloads it whenever it
        // changes.
        loadUpTopFloatList();

        // The observer is tied to this activity's lifecycle. The event payload is ignored, and the
        // preference is re-read instead.
        LiveDataBus.get().of("updateChatUpFile").observe(this, o -> updateUpFileVisibility(o));

    }

    public final void loadUpTopFloatList() {
        ApiKt.requestSingleUpTopFloatList(this, chatId, currentUserUid, this::onUpTopListLoaded);
    }

    /**
     * A Kotlin callback, so it returns Unit and null is acceptable from Java. The flag is true
     * only for a non-empty list, and setUpTopVisible(false) then shows or hides the strip to match
     * it.
     */
    private Unit onUpTopListLoaded(List<? extends MsgBean> list) {
        this.chatHasUpTopMessages = list != null && !list.isEmpty();
        this.setUpTopVisible(false);


        // Tapping a pinned item reuses the positioned-entry path. For example, tapping index 1
        // stores the second item's fp and local send time, and onMsgsLoaded(true) then calls
        // locateMsg with them.
        mBinding.groupUpTopView.setData(chatId, false, new ArrayList<>(list), index -> {
            comeInWithPosition = true;

            positionMsgFp = list.get(index).getFp();
            positionMsgTime = list.get(index).getLocalSendTime();

            onMsgsLoaded(true);

            return null;
        });


        return null;

    }

    public void onStart(Call call) {

    }

    @Override
    public boolean handleMsgReceived(MsgBean msgBean, String msgId) {
        return false;
    }

    @Override
    public void onMsgAvatarLongPress(View v, MsgBean msgBean) {

    }

    @Override
    public void onMsgSelectedAction(MsgBean msgBean) {

        // The second element of the sender pair is passed to the contact detail screen as the user
        // id.
        Pair<String, String> idTypePair = ChatViewUtils.getSenderPair(msgBean, true);

        Intent intent = ActivityRouter.intentFor("com.dalletor.imsdk.contact.activity.ContactDetailActivity");
        intent.putExtra("userId", idTypePair.second);
        contactDetailLauncher.launch(intent);

    }

    @Override
    public void onMsgActionRequested(MsgBean msgBean) {

    }

    @Override
    public void onMsgClickAction(MsgBean msgBean) {

        //查看用户信息
        String userUid = msgBean.isMeSend() ? ImChatSdk.getInstance().getAccount().getUserUid() : msgBean.getFromRealUid();

        Intent intent = ActivityRouter.intentFor("com.dalletor.imsdk.contact.activity.ContactDetailActivity");
        intent.putExtra("userId", userUid);
        contactDetailLauncher.launch(intent);

    }



    @Override
    public void onHeaderRightAction() {

        // The current disabled flag is passed to the manage screen; it is launched through
        // chatActivityLauncher, so a RESULT_OK from it reloads the messages.
        Intent  intent = SingleChatManageActivity.createIntent(this,
                chatId, chatName, chatAvatar, isFriendDisabled
        );

        chatActivityLauncher.launch(intent);

    }

    private void updateUpFileVisibility(Object value) {
        if ("false".equals(AppPreferences.getInstance().getUpFile())) {
            this.scheduleDeleteBt.setVisibility(View.GONE);
        } else {
            this.scheduleDeleteBt.setVisibility(View.VISIBLE);
        }
    }

    private void hideFloatingView() {

        {
            this.headerIpTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the pinned-message listener and removes the status listener so that these
        // singletons stop calling back into a destroyed activity.
        ImStateManager.getInstance().setOnSingleUpTopMsgUpdateListener(null);

        OnlineStatusManager.getInstance().removeListener(friendStatusListener);
    }

    @Override
    public void onEvent() {
        super.onEvent();

        // The add-friend action inside message rows opens the confirmation popup, which sends the
        // request only on confirm.
        chatAdapter.setOnAddFriendClickListener(new BaseMessageHolder.OnAddFriendClickListener() {
            @Override
            public void onAddFriendClick() {
                showFriendApplyConfirm();

            }
        });

        // The friend's info is refreshed before the online listener is added, so the disabled flag
        // is already set when the first status event arrives.
        refreshFriendInfo();

        OnlineStatusManager.getInstance().addListener(friendStatusListener);
    }
}
