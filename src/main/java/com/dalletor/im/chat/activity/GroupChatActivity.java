/*
 * Runs the group-chat screen on top of ChatActivity. It loads the group's details and applies them
 * to the title, the notice and up-top banners, the input bar and the call panel, then keeps them
 * current from incoming system and call messages. Group state lives in groupEntity, which
 * loadGroupEntity fills and handleMsgReceived patches in place. Most permission checks read the
 * member role from it and fall back to role 0 while it is null. Ongoing calls are tracked in one
 * of two modes chosen in initView, each with its own pending event that the call panel, joinCall
 * and onSelectionChanged read back. A timed personal mute runs a countdown Timer that every
 * updateInputBarState call and onDestroy cancel.
 */
package com.dalletor.im.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.base.view.custom.CustomRightBluePopup;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatLinkRvAdapter;
import com.dalletor.im.chat.adapter.GroupChatCallPanelAdapter;
import com.dalletor.im.chat.adapter.MsgLongActionPopRvAdapter;
import com.dalletor.im.chat.api.GroupNoticeCheckApi;
import com.dalletor.im.chat.databinding.ActivityChatBinding;
import com.dalletor.im.chat.pop.MessageAtPickerPopup;
import com.dalletor.im.chat.pop.MsgLongActionPop;
import com.dalletor.im.chat.utils.group_up_top.ApiKt;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.call.BizCallEvent;
import com.dalletor.imsdk.netty.model.call.CallMemberDTO;
import com.dalletor.imsdk.netty.model.call.GroupCallNotifyEvent;
import com.dalletor.imsdk.netty.model.call.ICallEvent;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityRouter;
import unnamed.AppPreferences;
import unnamed.AppToast;
import unnamed.CallManager;
import unnamed.CallStatusCallback;
import unnamed.ChatViewUtils;
import unnamed.Clock;
import unnamed.EmptyHttpListener;
import unnamed.ErrorCodeMessages;
import unnamed.GroupDbHelper;
import unnamed.GroupInfoCallback;
import unnamed.GroupMemberCache;
import unnamed.GroupMembersCallback;
import unnamed.HistoryMessagesCallback;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.ImStateManager;
import unnamed.MuteMembersCallback;
import unnamed.MuteStatusCallback;
import unnamed.NoticeTextFormatter;
import unnamed.PaymentRouter;
import unnamed.PopupBuilder;
import unnamed.ResultCallback;
import unnamed.TimeFormatUtils;

@SuppressLint("SetTextI18n")
public class GroupChatActivity extends ChatActivity<ActivityChatBinding> {

    // region 字段
    public AttachPopupView longActionPopup;

    /**
     * Whether the call panel and the two call actions on the bottom bar may be used; set by
     * updateNetCallStatus and read by updateCallPanelVisibility and onMultiSelectChangedAction.
     */
    public boolean callPanelEnabled = true;
    /**
     * True when the last up-top fetch returned at least one message; the up-top banner only shows
     * while this is set and the notice banner is hidden.
     */
    public boolean hasGroupUpTopMsgs;


    /**
     * Picks which call feed is tracked: true uses GroupCallNotifyEvent and pendingGroupCallNotify,
     * false uses BizCallEvent and pendingBizCallEvent. Each handler drops the other mode's events.
     * Stays true if the config lookup in initView throws.
     */
    public boolean notifyCallMode = true;

    /**
     * Only one countdown is kept, so cancelCountdown must run before a new timer is assigned,
     * which updateInputBarState does.
     */
    public Timer countdownTimer;
    /**
     * Latest group details, from the server or the local fallback; null until loadGroupEntity
     * answers, and most readers then do nothing or use role 0.
     */
    public GroupEntity groupEntity;
    /**
     * Members shown in the call panel; its list is changed in place by the member-change handlers
     * and emptied by clearCallState. It is created in initCallPanel, so call handling needs
     * initView to have run.
     */
    public GroupChatCallPanelAdapter callPanelAdapter;
    /**
     * Created on the first at-picker request and reused afterwards with a fresh item list.
     */
    public MessageAtPickerPopup atPickerPopup;
    // 暂存的群聊语音消息，方便在open/close的时候可以及时更新最新状态
    public BizCallEvent pendingBizCallEvent;
    // 暂存的群聊语音消息，方便在open/close的时候可以及时更新最新状态
    public GroupCallNotifyEvent pendingGroupCallNotify;
    // endregion

    // region ============ Start ============
    public static void startChat(Context context, String chatId, String chatName, String chatAvatar) {
        // A blank chat id opens nothing and gives no feedback.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatAvatar", chatAvatar);
        context.startActivity(intent);
    }

    /**
     * Like startChat, but also passes a position flag, a message fp and its send time as extras
     * for opening the chat at one message.
     */
    public static void startChatAtPosition(Context context, String chatId, String chatName, String chatAvatar, String fp, long localSendTime) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("chatAvatar", chatAvatar);
        intent.putExtra("isComeInWithPosition", true);
        intent.putExtra("positionMsgFp", fp);
        intent.putExtra("positionMsgTime", localSendTime);
        context.startActivity(intent);
    }
    // endregion

    // region ============ Lifecycle ============
    @Override
    public void onDestroy() {
        // ImStateManager is a singleton, so the listeners set in initView and onEvent are cleared
        // here to stop it calling into this finished activity; the mute countdown timer is stopped
        // as well.
        super.onDestroy();
        ImStateManager.getInstance().setOnReloadMessagesListener(null);
        ImStateManager.getInstance().setOnRemoveMsgsListener(null);
        ImStateManager.getInstance().setOnGroupUpTopMsgUpdateListener(null);
        cancelCountdown();
    }

    // endregion

    // region ============ UI Text Builders ============
    public final void updateGroupName(String name) {
        // The name is stored and, once details are loaded, written into groupEntity before the
        // title text is built.
        chatName = name;
        // 更新业务主体数据
        if (groupEntity != null) {
            groupEntity.setGroupName(name);

            String memberStr = "";
            // The count is shown when the preference string is "true"; otherwise the boot config
            // decides, and a missing boot info or config counts as only-admins-may-see, hiding the
            // count from roles other than 2 and 1. Example: name "Team", 12 members, count visible
            // gives "Team(12)".
            if ("true".equals(AppPreferences.getInstance().getShowGroupPersonNum())) {
                memberStr = "(" + groupEntity.getMemberCount() + ")";
            } else {
                BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
                boolean onlyAdminWatchNum = bootInfo == null || bootInfo.getConfigInfo() == null || bootInfo.getConfigInfo().getOnlyAllowAdminViewGroupPersonCount() == 1;
                if (onlyAdminWatchNum && getMemberRole() != 2 && getMemberRole() != 1) {
                    // 不让普通成员查看群人数
                } else {
                    memberStr = "(" + groupEntity.getMemberCount() + ")";
                }
            }
            // 跟新在toolbar上显示的群名称
            headerNicknameTv.setText(name + memberStr);
            // Copied into an effectively final local so the Runnable can capture it.
            String finalMemberStr = memberStr;
            // With no suffix the plain name is already set and needs no fitting.
            if (TextUtils.isEmpty(memberStr)) {
                return;
            }
            // Posted so the fitting runs later on the UI thread, after the text just set; name and
            // suffix are passed apart.
            headerNicknameTv.post(new Runnable() {
                @Override
                public void run() {
                    ChatViewUtils.fitTitleWithSuffix(headerNicknameTv, name, finalMemberStr, 0);
                }
            });
        } else {
            // 跟新在toolbar上显示的群名称
            headerNicknameTv.setText(name);
        }
    }

    /**
     * Only the stored avatar changes; no view is updated here.
     */
    public final void updateGroupAvatar(String avatar) {
        chatAvatar = avatar;
        if (groupEntity != null) {
            groupEntity.setGroupAvatar(avatar);
        }
    }
// endregion

    // region ============ Group State & Permissions ============

    public final void setInformStatus(boolean informStatus) {
        // These setters patch the cached entity in place and do nothing before details load;
        // handleMsgReceived calls them for the matching system messages.
        if (groupEntity != null) {
            groupEntity.setIsGroupInformStatus(informStatus);
        }
    }

    public final void setMessageInformStatus(boolean messageInformStatus) {
        if (groupEntity != null) {
            groupEntity.setMessageInform(messageInformStatus);
        }
    }

    public final void setPrivateChatStatus(boolean privateChatStatus) {
        if (groupEntity != null) {
            groupEntity.setPrivateChat(privateChatStatus);
        }
    }

    /**
     * False before details load, so handleMsgReceived then returns true for every message type
     * gated on this flag.
     */
    public final boolean isInformStatus() {
        if (groupEntity != null) {
            return groupEntity.isGroupInformStatus();
        }
        return false;
    }

    @Override
    public int getMemberRole() {
        // Because a missing entity counts as role 0, every check that needs role 2 or 1 fails
        // until details arrive.
        return groupEntity != null ? groupEntity.getUserGroupRole() : 0;
    }

    @Override
    public boolean canShowPopupMenu() {
        // Group chat always allows the popup menu.
        return true;
    }

// endregion

    // region ============ Notice / UpTop ============
    public final void updateGroupNotice(GroupEntity.GroupNoticeDTO groupNotice) {
        // A null notice, one without an id or one already read counts as no notice: the banner is
        // hidden and the link entry removed.
        if (groupNotice == null || TextUtils.isEmpty(groupNotice.getNoticeId()) || groupNotice.getReadStatus() == 1) {
            updateNoticeVisibility(false, false);
            mBinding.tvGroupNotice.setText("");
            updateExpandLinkItem(false);
            return;
        }

        // The link entry is added even in multi-select mode; only the banner is held back, and
        // onMultiSelectChanged shows it again once selection ends.
        updateExpandLinkItem(true);
        if (chatAdapter != null && chatAdapter.isMultiSelectMode()) {
            return;
        }
        updateNoticeVisibility(true, false);
        mBinding.tvGroupNotice.setText(NoticeTextFormatter.format(groupNotice));
    }

    /**
     * Keeps the notice and up-top banners exclusive, with the notice taking priority; hideAll
     * hides both whatever showNotice says and is used while multi-selecting.
     */
    public final void updateNoticeVisibility(boolean showNotice, boolean hideAll) {
        if (hideAll) {
            mBinding.areaGroupNotice.setVisibility(View.GONE);
            mBinding.groupUpTopView.setVisibility(View.GONE);
            return;
        }
        mBinding.areaGroupNotice.setVisibility(showNotice ? View.VISIBLE : View.GONE);
        if (showNotice) {
            mBinding.groupUpTopView.setVisibility(View.GONE);
        } else {
            // With the notice hidden, the up-top banner shows only if the last fetch found
            // messages.
            mBinding.groupUpTopView.setVisibility(hasGroupUpTopMsgs ? View.VISIBLE : View.GONE);
        }
    }

    private void closeGroupNotice(View view) {
        // Marks the notice read on the server and hides the banner at once; NoticeReadCallback
        // sets the local read status only if the call succeeds. Nothing happens when no notice is
        // loaded.
        if (groupEntity != null && groupEntity.getGroupNotice() != null) {
            ImChatSdk.getInstance().markNoticeRead(groupEntity.getGroupId(), groupEntity.getGroupNotice().getNoticeId(), new NoticeReadCallback(this));
            updateNoticeVisibility(false, false);
        }
    }

// endregion

    // region ============ Network & Internals ============
    public final void reloadGroupInfo(boolean refreshUi) {
        // Refreshes details with an optional mute-status reload; notice and call status are left
        // alone.
        loadGroupEntity(refreshUi, false, false, false);
    }

    @Override
    public void onChatConnected() {
        // A (re)connection reloads everything: mute status, notice and call status.
        loadGroupEntity(true, true, true, !isInformStatus());
    }

    /**
     * Fetches group details and applies them; the first three flags choose the follow-up requests
     * for mute status, notice and call status.
     */
    public final void loadGroupEntity(boolean refreshPopup, boolean refreshNotice, boolean loadCall, boolean needRefreshList) {
        ImChatSdk.getInstance().loadGroupDetail(chatId, new GroupInfoCallback() {
            @Override
            public void onSuccess(GroupEntity groupEntity) {
                // The cached entity is replaced before the updates below, since they read
                // groupEntity.
                GroupChatActivity.this.groupEntity = groupEntity;
                chatAdapter.setActiveEnabled(GroupChatActivity.this.groupEntity.getIsActiveEnabled());
                chatAdapter.notifyDataSetChanged();
                // canMsgTime is applied once per distinct value: the last applied value is stored
                // per chat, so a repeated load with the same time does not schedule the delete
                // again. Example: stored 0, server 1700 schedules it and stores 1700; the next
                // load with 1700 skips it.
                if (groupEntity.getCanMsgTime() != 0 && !(AppPreferences.getInstance().getClearMsgTime(chatId) == groupEntity.getCanMsgTime())) {
                    doScheduleDelete(groupEntity.getCanMsgTime(), 0L);
                    AppPreferences.getInstance().setClearMsgTime(chatId, groupEntity.getCanMsgTime());
                }
                updateLinkViews();
                updateGroupName(groupEntity.getGroupName());
                updateGroupAvatar(groupEntity.getGroupAvatar());
                updateNetCallStatus(groupEntity.isNetCall());
                if (refreshPopup) {
                    loadMuteStatus();
                }
                if (refreshNotice) {
                    refreshGroupNotice();
                }
                if (loadCall) {
                    loadCallStatus();
                }
                // The schedule-delete button shows for any role other than 0.
                scheduleDeleteBt.setVisibility(groupEntity.getUserGroupRole() != 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onLocalFallback(GroupEntity local, int errCode) {
                // local may be null; title, link and call views are only updated when a local copy
                // exists, while the schedule-delete button is always hidden here.
                GroupChatActivity.this.groupEntity = local;
                if (GroupChatActivity.this.groupEntity != null) {
                    updateLinkViews();
                    updateGroupName(local.getGroupName());
                    updateNetCallStatus(local.isNetCall());
                }
                scheduleDeleteBt.setVisibility(View.GONE);
                // Codes -4, -1 and -2 close the chat, -3 shows the interdiction tips popup, and
                // any other code keeps the screen open with the local data.
                if (errCode == -4 || errCode == -1 || errCode == -2) {
                    exitChat();
                } else if (errCode == -3) {
                    showTipsPopup(StringUtils.getString(R.string.chat_group_error_interdiction));
                }
            }

            @Override
            public void onFail(int i, String s) {
                // The title falls back to the current chatName without a member count.
                updateGroupName(chatName);
                updateLinkViews();
            }
        });
    }

    public final void loadMuteStatus() {
        ImChatSdk.getInstance().requestMuteStatus(chatId, new MuteStatusCallback() {
            @Override
            public void onMuteStatus(boolean prohibit, boolean groupProhibit, long serverTime, long personalProhibitTime) {
                // The four callback values are passed in order; updateInputBarState hides the
                // keyboard, stops any countdown and redraws the prohibit state.
                updateInputBarState(prohibit, groupProhibit, serverTime, personalProhibitTime);
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    public final void loadGroupUpTop() {
        // Also rerun on each ImStateManager up-top update, per initView.
        ApiKt.requestGroupUpTopFloatList(this, chatId, currentUserUid, it -> {
            // A null or empty result hides the up-top banner; updateNoticeVisibility is given the
            // notice banner's current state so that banner is unchanged.
            hasGroupUpTopMsgs = it != null && !it.isEmpty();
            updateNoticeVisibility(mBinding.areaGroupNotice.getVisibility() == View.VISIBLE, false);
            // Tapping entry TopItem reads the same list, stores that message's fp and send time as
            // the target, and sets comeInWithPosition so onMsgsLoaded(true) calls locateMsg.
            mBinding.groupUpTopView.setData(chatId, true, new ArrayList<>(it), (TopItem -> {
                MsgBean messageDTO = it.get(TopItem);
                comeInWithPosition = true;
                positionMsgFp = messageDTO.getFp();
                positionMsgTime = messageDTO.getLocalSendTime();
                onMsgsLoaded(true);
                return null;
            }));
            return null;
        });
    }

    public final void loadCallStatus() {
        // The second argument is true in biz mode; the callback may answer with either event type,
        // routed to its handler, which drops events that do not match the current mode.
        ImChatSdk.getInstance().requestCallStatus(chatId, !notifyCallMode, new CallStatusCallback() {
            @Override
            public void onCallStatus(boolean isBizEvent, ICallEvent event) {
                if (isBizEvent) {
                    handleBizCallEvent((BizCallEvent) event);
                } else {
                    handleGroupCallNotify((GroupCallNotifyEvent) event);
                }
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    /**
     * groupEntity must be loaded; loadGroupEntity only calls this from its success path.
     */
    public final void refreshGroupNotice() {
        updateGroupNotice(groupEntity.getGroupNotice());
    }

// endregion

    // region ============ Input/Countdown ============
    public final void startEstoppelCountdown(long expireAt) {
        // Any exception while creating or scheduling the timer is swallowed, and then no countdown
        // is shown.
        try {

            // Ticks at once and then every 1000 on the timer's own thread; view changes are posted
            // to the UI thread.
            Timer timer = new Timer();
            countdownTimer = timer;
            timer.schedule(new TimerTask() {
                private void showCountdown(long leftMillis) {
                    mBinding.chatBottomBar.updateProhibitText(GroupChatActivity.this.getString(R.string.chat_group_estoppel_singling) + " " + TimeFormatUtils.formatCountdown(leftMillis));
                }

                private void finishCountdown() {
                    // Clearing the state goes through updateInputBarState, which cancels this
                    // timer, so no ticks run after the countdown ends.
                    updateInputBarState(false, false, 0L, 0L);

                }

                @Override
                public void run() {
                    // Remaining time is measured against Clock.now(), not the server time used to
                    // start the countdown. Example: 5500 left shows 5500, 4500, 3500, 2500 and
                    // 1500, then at 500 the countdown finishes.
                    long leftMillis = expireAt - Clock.now();
                    if (leftMillis > 1000L) {
                        ThreadUtils.runOnUiThread(() -> showCountdown(leftMillis));
                    } else {
                        ThreadUtils.runOnUiThread(() -> finishCountdown());
                    }
                }
            }, 0L, 1000L);

        } catch (Exception ignore) {

        }
    }

    /**
     * Does nothing when no timer runs; the field is nulled so a second call is a no-op.
     */
    public final void cancelCountdown() {
        try {

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * The arguments are the group-wide flag, the personal flag, the server time and the personal
     * expiry, the expiry in the same unit as Clock.now(). Branches are tried in order, so for role
     * 0 the group-wide message wins.
     */
    public final void updateInputBarState(boolean groupProhibit, boolean personalProhibit, long serverTime, long expireAt) {
        // Keyboard hiding and cancelling the old countdown come first, so they happen even while
        // groupEntity is still null.
        KeyboardUtils.hideSoftInput(mBinding.chatBottomBar.getInput());
        cancelCountdown();
        if (groupEntity == null) {
            return;
        }
        // 只会在输入框做显示
        if (groupProhibit && groupEntity.getUserGroupRole() == 0) {
            mBinding.chatBottomBar.showProhibit(getString(R.string.chat_group_estoppel));
        } else if (groupEntity.getUserGroupRole() != 2 && personalProhibit && expireAt == -1L) {
            mBinding.chatBottomBar.showProhibit(getString(R.string.chat_group_estoppel_single_forever));
        } else if (groupEntity.getUserGroupRole() != 2 && personalProhibit && expireAt - serverTime > 1000L) {
            mBinding.chatBottomBar.showProhibit(getString(R.string.chat_group_estoppel_singling));

            startEstoppelCountdown(expireAt);
        } else {
            // Also reached with both flags false, which is how finishCountdown clears the bar.
            mBinding.chatBottomBar.hideProhibit();
        }
    }

// endregion

    // region ============ Call Mode ============

    public final void handleGroupCallNotify(GroupCallNotifyEvent event) {
        // In notify mode the event is stored as pending and fills the panel; in biz mode any
        // pending notify event is dropped.
        if (notifyCallMode) {
            if (event == null) {
                // A null event clears the pending state but leaves the panel as it is.
                pendingGroupCallNotify = null;
                return;
            }
            if (!chatId.equals(event.getChat_id())) {
                return;
            }

            // A DTO holding only the current user id, or "" without user info, is found with
            // contains, so the match relies on CallMemberDTO.equals; if the user is already in the
            // call nothing is stored or shown.
            CallMemberDTO memberDTO = new CallMemberDTO();
            memberDTO.setId(currentUserInfo == null ? "" : currentUserInfo.getUserUid());
            if (event.getParticipantDTOs().contains(memberDTO)) {
                // 本人自己在呼叫里面，不需要处理
                return;
            }

            // Stored before the multi-select check, so onSelectionChanged can replay it when
            // selection ends.
            pendingGroupCallNotify = event;
            if (chatAdapter != null && chatAdapter.isMultiSelectMode()) {
                // 多选模式以及不显示
                mBinding.areaCallPanel.setVisibility(View.GONE);
                return;
            }

            // Mode 0 selects the video icon and video header text, any other mode the audio ones.
            mBinding.areaCallPanel.getHeaderLayout().findViewById(R.id.iv_call_header_mode).setBackgroundResource(event.getMode() == 0 ? R.drawable.ic_call_video : R.drawable.ic_call_audio);
            // Visibility is applied after the list because updateCallPanelVisibility reads the
            // adapter data; the header update clears all call state if the list is empty.
            callPanelAdapter.setList(event.getParticipantDTOs());
            updateCallPanelVisibility();
            updateCallPanelHeader(event.getMode() == 0);

        } else {
            pendingGroupCallNotify = null;
        }
    }

    public final void handleBizCallEvent(BizCallEvent event) {
        // Biz-mode counterpart of handleGroupCallNotify; a null event or notify mode clears
        // pendingBizCallEvent.
        if (!notifyCallMode && event != null) {
            if (!chatId.equals(event.getChatId())) return;

            CallMemberDTO memberDTO = new CallMemberDTO();
            memberDTO.setId(currentUserInfo == null ? "" : currentUserInfo.getUserUid());
            if (event.getRoomUsers().contains(memberDTO)) {
                // 本人自己在呼叫里面，不需要处理
                return;
            }

            pendingBizCallEvent = event;
            if (chatAdapter != null && chatAdapter.isMultiSelectMode()) {
                // 多选模式以及不显示
                mBinding.areaCallPanel.setVisibility(View.GONE);
                return;
            }

            mBinding.areaCallPanel.getHeaderLayout().findViewById(R.id.iv_call_header_mode).setBackgroundResource(event.isVideo() ? R.drawable.ic_call_video : R.drawable.ic_call_audio);
            callPanelAdapter.setList(event.getRoomUsers());
            updateCallPanelVisibility();
            updateCallPanelHeader(event.isVideo());

        } else {
            pendingBizCallEvent = null;
        }
    }

    /**
     * Applies a join (isAdd) or leave to the visible panel in biz mode; event must not be null,
     * since its chat id is read directly.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void handleCallMemberChange(BizCallEvent event, boolean isAdd) {
        if (notifyCallMode) {
            return;
        }
        if (!chatId.equals(event.getChatId())) return;

        // With no biz call pending or the panel hidden, a partial change cannot be applied, so the
        // full call status is requested instead.
        if (pendingBizCallEvent == null || mBinding.areaCallPanel.getVisibility() != View.VISIBLE) {
            // 通话面板没展示，重新请求通话状态来覆盖显示
            loadCallStatus();
            return;
        }

        if (event.getOperatedUsers() == null) {
            return;
        }

        // Joins skip users already listed, by equals, and leaves remove them; the header count is
        // then rewritten, and an emptied list clears all call state.
        for (CallMemberDTO item : event.getOperatedUsers()) {
            if (isAdd) {
                if (!callPanelAdapter.getData().contains(item)) {
                    callPanelAdapter.getData().add(item);
                }
            } else {
                callPanelAdapter.getData().remove(item);
            }
        }
        callPanelAdapter.notifyDataSetChanged();
        updateCallPanelHeader(event.isVideo());
    }

    /**
     * Notify-mode counterpart of handleCallMemberChange; the member comes from the message sender,
     * not from the event.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void handleCallMemberNotify(GroupCallNotifyEvent event, MsgBean messageDTO, boolean isAdd) {
        if (!notifyCallMode) {
            return;
        }

        if (!chatId.equals(event.getChat_id())) return;

        if (pendingGroupCallNotify == null || mBinding.areaCallPanel.getVisibility() != View.VISIBLE) {
            // 通话面板没展示，重新请求通话状态来覆盖显示
            loadCallStatus();
            return;
        }

        // Built from the sender's uid, nickname and avatar; removal relies on CallMemberDTO.equals
        // matching the entry added earlier.
        CallMemberDTO memberDTO = new CallMemberDTO();
        memberDTO.setId(messageDTO.getFromRealUid());
        memberDTO.setName(messageDTO.getFromNickName());
        memberDTO.setAvatar(messageDTO.getFromAvatar());
        if (isAdd) {
            if (!callPanelAdapter.getData().contains(memberDTO)) {
                callPanelAdapter.getData().add(memberDTO);
            }
        } else {
            callPanelAdapter.getData().remove(memberDTO);
        }
        callPanelAdapter.notifyDataSetChanged();
        updateCallPanelHeader(event.getMode() == 0);
    }

    public final void updateNetCallStatus(boolean netCall) {

        // A missing boot info or config counts as calls enabled; when disabled, the entity's flag
        // is forced to false and the panel is off for everyone.
        BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
        boolean enableAudioAndVideoCalls = bootInfo == null || bootInfo.getConfigInfo() == null || bootInfo.getConfigInfo().getEnableAudioAndVideoCalls() == 1;
        if (!enableAudioAndVideoCalls) {
            // 不允许音视频通话，直接禁用通话面板
            if (groupEntity != null) {
                groupEntity.setNetCall(false);
            }
            callPanelEnabled = false;
        } else {
            if (groupEntity != null) {
                groupEntity.setNetCall(netCall);
            }
            // With calls enabled, roles 2 and 1 always keep the panel; other roles keep it only
            // while netCall is false. Example: role 0 with netCall true disables it.
            callPanelEnabled = getMemberRole() == 2 || getMemberRole() == 1 || !netCall;
        }
        // Both call actions on the bottom bar follow the same flag.
        mBinding.chatBottomBar.setActionEnabled(1001, callPanelEnabled);
        mBinding.chatBottomBar.setActionEnabled(1002, callPanelEnabled);
        updateCallPanelVisibility();
    }

    public final void updateCallPanelVisibility() {
        // The panel shows only when enabled and at least one member is listed.
        if (!callPanelEnabled || callPanelAdapter.getData().isEmpty()) {
            mBinding.areaCallPanel.setVisibility(View.GONE);
        } else {
            mBinding.areaCallPanel.setVisibility(View.VISIBLE);
        }
    }

    public final void updateCallPanelHeader(boolean isVideoCall) {
        // An empty list resets pending events and hides the panel before the header is written
        // with a count of 0.
        if (callPanelAdapter.getData().size() == 0) {
            clearCallState();
        }
        TextView tvHeader = mBinding.areaCallPanel.getHeaderLayout().findViewById(R.id.tv_call_header_content);
        tvHeader.setText(StringUtils.getString(isVideoCall ? R.string.chat_call_on_video_call : R.string.chat_call_on_voice_call, callPanelAdapter.getData().size()));

    }

    @Override
    public void onMultiSelectChangedAction(boolean isVideo) {
        if (!callPanelEnabled) {
            AppToast.toast(R.string.chat_call_close);
            return;
        }
        if (pendingGroupCallNotify == null && pendingBizCallEvent == null) {
            if (CallManager.getInstance().isCalling()) {
                AppToast.toast(R.string.chat_call_on_calling);
                return;
            }
            Intent intent = ActivityRouter.intentFor("com.dalletor.imsdk.contact.activity.ContactRemoveActivity");
            intent.putExtra("mChatId", chatId);
            intent.putExtra("isGroupCall", true);
            intent.putExtra("isGroupCallVideo", isVideo);
            // The current user's id, or "" without user info, is passed as the only invited id.
            String[] invitedIds = new String[1];
            invitedIds[0] = currentUserInfo == null ? "" : currentUserInfo.getUserUid();
            intent.putExtra("invitedContactIds", CollectionUtils.newArrayListNotNull(invitedIds));
            startActivity(intent);
            return;
        }
        AppToast.toast(R.string.chat_call_group_already_have_call);
    }
// endregion

    // region ============ UpTop callbacks ============

    @Override
    public void onMsgsLoaded(boolean refreshOnlyList) {
        // The jump runs only for a list-only refresh while a target position is set, using the
        // stored fp and time.
        if (comeInWithPosition && refreshOnlyList) {
            locateMsg(positionMsgFp, positionMsgTime, 3);
        }
    }
// endregion

    // region ============ Intent Results ============
    public ActivityResultLauncher contactDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // A contact detail page returning RESULT_OK reloads history from the oldest loaded
        // message.
        if (result.getResultCode() == RESULT_OK) {
            loadHistoryMessages();
        }
    });
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires; the list is reloaded only when settings report a history clear.
     */
    public ActivityResultLauncher<Intent> groupSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            boolean isClearHistory = data != null && data.getBooleanExtra("isClearHistory", false);
            if (isClearHistory) {
                loadMsgList(true, null);
            }
        }
    });
// endregion

    // region ============ Forward callbacks ============

    public final void clearCallState() {
        // Resets both modes' pending events, hides the panel and empties its member list, so later
        // handlers see no call in progress.
        pendingGroupCallNotify = null;
        pendingBizCallEvent = null;
        mBinding.areaCallPanel.hide(true);
        mBinding.areaCallPanel.setVisibility(View.GONE);
        callPanelAdapter.getData().clear();
    }

// endregion

    // region ============ Overrides ============

    @Override
    public boolean canUseGroupFeatures() {
        // Group-only features are limited to roles 1 and 2.
        return getMemberRole() == 1 || getMemberRole() == 2;
    }

    @Override
    public void initView() {
        // Set before super.initView, so the flag is already true while the base setup runs.
        isGroupChat = true;

        super.initView();

        // The passed name shows at once; the member count is added once details load.
        headerNicknameTv.setText("" + chatName);
        headerIpTv.setVisibility(View.GONE);

        initCallPanel();
        scheduleDeleteBt.setVisibility(View.GONE);
        // The up-top list is fetched now and again on each ImStateManager signal; onDestroy clears
        // the listener.
        ImStateManager.getInstance().setOnGroupUpTopMsgUpdateListener(() -> {
            loadGroupUpTop();
        });
        loadGroupUpTop();
        try {
            // Notify mode is used only when the value equals "0"; a missing boot info, config or
            // value throws, is ignored and leaves the default true.
            notifyCallMode = AppPreferences.getInstance().getBootInfo().getConfigInfo().getVideo_source_config().equals("0");
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onEvent() {
        super.onEvent();
        // The close button marks the notice read; tapping the banner opens the notice list through
        // onMsgActionRequested(null).
        click(mBinding.btGroupNoticeClose, view -> closeGroupNotice(view));
        click(mBinding.areaGroupNotice, view -> onMsgActionRequested(null));
        // First detail load, with mute status, notice and call status.
        loadGroupEntity(true, true, true, false);
        // Both listeners are cleared again in onDestroy.
        ImStateManager.getInstance().setOnReloadMessagesListener(() -> loadHistoryMessages());
        ImStateManager.getInstance().setOnRemoveMsgsListener(this::removeMsgsByUid);
    }

    @Override
    public boolean handleMsgReceived(MsgBean messageDTO, String fp) {
        // 群聊的消息类型做特殊的处理
        if (messageDTO.getMessageType() == 8 && messageDTO.getBackMsgType() <= 0) {
            return true;
        }

        // Type 20 carries a BizCallEvent whose status picks the action: 1 shows the call and 11
        // clears it, both returning false; 9 and 10 add members, 3, 4, 12, 5 and 7 remove them,
        // and any other status returns true.
        if (messageDTO.getMessageType() == 20) {
            switch (messageDTO.getBizCallEvent().getStatus()) {
                case 1:
                    handleBizCallEvent(messageDTO.getBizCallEvent());
                    break;
                case 11:
                    clearCallState();
                    break;
                case 9:
                case 10:
                    handleCallMemberChange(messageDTO.getBizCallEvent(), true);
                    return true;

                case 3:
                case 4:
                case 12:
                case 5:
                case 7:
                    handleCallMemberChange(messageDTO.getBizCallEvent(), false);
                    return true;

                default:
                    return true;
            }
            return false;
        }

        // Display types group by effect: some close the chat, some reload details, members, mute
        // status or history, some patch groupEntity in place. Many return true whenever
        // isInformStatus() is false, so they return false only while inform status is on.
        switch (messageDTO.getDisplayType()) {
            case 205:
            case 216:
            case 217:
            case 2031:
            case 2041:
                exitChat();
                return false;
            case 220:
            case 232:
            case 2201:
                if (!isInformStatus()) return true;
                break;
            case 204:
            case 215:
            case 2042:
            case 2044:
            case 2151:
                // No break: these codes dismiss the quit tips popup and then run the reload steps
                // of the next group.
                dismissQuitTipsPopup();
            case 203:
            case 2032:
            case 2152:
            case 2153:
            case 2154:
            case 2155:
                reloadGroupInfo(false);
                if (chatId != null) {
                    // The member refresh gets a null callback, so its result is not awaited here.
                    ImChatSdk.getInstance().refreshGroupMembers(chatId, null);
                }
                // A message not marked for display returns true even with inform status on.
                if (!messageDTO.getSystemMsgContent().isNeedDisplay()) return true;
                if (!isInformStatus()) return true;
                break;
            case 2091:
                dismissTipsPopup();
                return true;
            case 209:
                showTipsPopup(StringUtils.getString(R.string.chat_group_error_interdiction));
                return true;
            case 2061:
                reloadGroupInfo(true);
                loadHistoryMessages();
                return true;
            case 206:
            case 211:
            case 2111:
                reloadGroupInfo(true);
                loadHistoryMessages();
                if (!messageDTO.getSystemMsgContent().isNeedDisplay()) return true;
                if (!isInformStatus()) return true;
                break;
            case 207:
            case 2071:
            case 2212:
            case 2213:
                loadMuteStatus();
                if (!isInformStatus()) return true;
                break;
            case 200:
                // Returns true exactly when the system content is not marked for display.
                return !messageDTO.getSystemMsgContent().isNeedDisplay();
            case 208:
            case 213:
            case 219:
            case 2131:
                // Reloads details and the notice, without mute or call status.
                loadGroupEntity(false, true, false, false);
                if (!isInformStatus()) return true;
                break;

            case 210:
                // The new name and avatar come in the message extra; updateGroupName also rewrites
                // the title.
                updateGroupName(messageDTO.getSystemMsgContent().getExtra());
                if (!isInformStatus()) return true;
                break;
            case 231:
                updateGroupAvatar(messageDTO.getSystemMsgContent().getExtra());
                if (!isInformStatus()) return true;
                break;


            // 5041 clears the call panel and 504 passes the group call notice to
            // handleGroupCallNotify; both return false.
            case 5041:
                clearCallState();
                return false;
            case 504:
                handleGroupCallNotify(messageDTO.getSystemMsgContent().getExtraGroupCall());
                return false;

            case 236:
                setMessageInformStatus(true);
                return true;
            case 2361:
                setMessageInformStatus(false);
                return true;

            case 238:
                setInformStatus(true);
                return true;
            case 2381:
                setInformStatus(false);
                return true;

            case 2121:
                setPrivateChatStatus(false);
                return true;

            case 212:
                setPrivateChatStatus(true);
                return true;

            // Join and leave notices for notify-mode calls; handleCallMemberNotify ignores them in
            // biz mode.
            case 5042:
                handleCallMemberNotify(messageDTO.getSystemMsgContent().getExtraGroupCall(), messageDTO, true);
                return true;
            case 5043:
                handleCallMemberNotify(messageDTO.getSystemMsgContent().getExtraGroupCall(), messageDTO, false);
                return true;
            // Sets netCall on or off and recomputes panel and call action availability.
            case 234:
                updateNetCallStatus(true);
                return true;
            case 2341:
                updateNetCallStatus(false);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBottomBarAction() {
        // Opens the @ member picker; nothing happens before details load, or for role 0 in a
        // private-chat group.
        if (groupEntity == null) {
            return;
        }
        if (groupEntity.isPrivateChat() && getMemberRole() == 0) {
            return;
        }
        ImChatSdk.getInstance().loadGroupMembers(chatId, new GroupMembersCallback() {
            @Override
            public void onMembersLoaded(List<GroupMember> list) {
                // The fresh member list is stored on the entity before the picker is built from
                // it.
                GroupChatActivity.this.groupEntity.setGroupMemberList(list);
                showAtPicker(list);
            }

            @Override
            public void onFail(int i, String s) {
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(i, s));
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        // Replays the stored event of either mode; each handler hides the panel again if
        // multi-select is still on and otherwise rebuilds it. The biz event wins when both are
        // set.
        if (pendingBizCallEvent != null) {
            handleBizCallEvent(pendingBizCallEvent);
        } else if (pendingGroupCallNotify != null) {
            handleGroupCallNotify(pendingGroupCallNotify);
        }
    }

    @Override
    public boolean canSendMsg() {
        // Roles other than 2 and 1 are throttled by canSendTo; a refused send shows a toast and
        // records no time.
        if (getMemberRole() != 2 && getMemberRole() != 1) {
            boolean can = AppPreferences.getInstance().canSendTo(chatId);
            if (!can) {
                AppToast.toast(R.string.chat_send_msg_too_fast);
                return false;
            }
        }

        // The same timestamp is written to preferences, the cached entity and the group database.
        long l = Clock.now();
        AppPreferences.getInstance().setLastSendTime(chatId, l);
        if (groupEntity != null) {
            groupEntity.setLocalSendTime(l);
        }
        GroupDbHelper.getInstance().updateLocalSendTime(chatId, l);
        return true;
    }

    @Override
    public void onMultiSelectChanged(boolean selecting) {
        // Acts only when a notice with an id is cached: entering selection hides both banners,
        // leaving it shows the notice banner again.
        if (groupEntity == null) {
            return;
        }
        GroupEntity.GroupNoticeDTO groupNotice = groupEntity.getGroupNotice();
        if (groupNotice == null || TextUtils.isEmpty(groupNotice.getNoticeId())) {
            return;
        }
        if (!selecting) {
            updateNoticeVisibility(true, false);
            mBinding.tvGroupNotice.setText(NoticeTextFormatter.format(groupNotice));
        } else {
            updateNoticeVisibility(false, true);
            mBinding.tvGroupNotice.setText("");
        }
    }

    @Override
    public boolean canRecallMsg(MsgBean messageDTO, boolean withinTimeLimit) {
        // Outside the caller's time limit nobody may recall.
        if (!withinTimeLimit) {
            return false;
        }

        // Here a missing boot info or config counts as manager recall not allowed.
        BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
        boolean allowManagerRecall = bootInfo != null && bootInfo.getConfigInfo() != null && bootInfo.getConfigInfo().getGroupMangerMessageRecallTime() == 1;
        int memberRole = getMemberRole();
        // Role 2 may recall its own messages, or any message while the flag is on. Role 1 needs
        // the flag and a sender role other than 2 and 1. Others recall only their own messages
        // that also pass canRecallWithinTime. Example: role 1, flag on, sender role 2 gives false
        // unless the message is its own.
        if (memberRole == 2) {
            return messageDTO.isMeSend() || allowManagerRecall;
        } else if (memberRole == 1) {
            return messageDTO.isMeSend() || (allowManagerRecall && messageDTO.getGroupMemberRole() != 2 && messageDTO.getGroupMemberRole() != 1);
        }
        return messageDTO.isMeSend() && canRecallWithinTime(messageDTO, bootInfo);
    }

    public final boolean canManageMessage(MsgBean messageDTO, GroupMember groupMember) {
        // Null, own messages and senders with role 3 are never manageable, and the caller must be
        // role 2 or 1.
        if (messageDTO == null) {
            return false;
        }
        if (messageDTO.isMeSend()) {
            return false;
        }
        if (messageDTO.getGroupMemberRole() == 3) {
            return false;
        }
        if (getMemberRole() != 2 && getMemberRole() != 1) {
            return false;
        }
        // Role 2 may manage any cached member, role 1 only members with role 0; a member missing
        // from the cache is never manageable.
        return groupMember != null && (getMemberRole() == 2 || (getMemberRole() == 1 && groupMember.getRole() == 0));
    }

    /**
     * Returns (activeEnabled, (activity score, daily score)) for the current user, falling back to
     * the base result when details or the cached member are missing.
     */
    @Override
    public Pair<Boolean, Pair<Long, Long>> getGroupScoreInfo() {
        if (groupEntity == null) {
            return super.getGroupScoreInfo();
        }
        boolean activeEnabled = groupEntity.isActiveEnabled();

        GroupMember groupMember = GroupMemberCache.getInstance().getMember(chatId, currentUserUid);
        if (groupMember == null) {
            return super.getGroupScoreInfo();
        }
        long weeklyScore = groupMember.getActivityScore();
        long dailyScore = groupMember.getDailyScore();
        return new Pair<>(activeEnabled, new Pair<>(weeklyScore, dailyScore));
    }

    @Override
    public void onMsgActionRequested(MsgBean messageDTO) {
        // Nothing happens before details load; a message opens its notice after a server check,
        // null opens the notice list for this group and role.
        if (groupEntity == null) {
            return;
        }
        if (messageDTO != null) {
            checkAndOpenNotice(messageDTO);
            return;
        }

        GroupNoticeListActivity.start(this, chatId, getMemberRole());

    }

    @Override
    public void onMsgSelectedAction(MsgBean messageDTO) {
        // The second element of the sender pair is used as the contact page's user id.
        Pair<String, String> pair = ChatViewUtils.getSenderPair(messageDTO, true);
        Intent intent = ActivityRouter.intentFor("com.dalletor.imsdk.contact.activity.ContactDetailActivity");
        intent.putExtra("userId", pair.second);
        contactDetailLauncher.launch(intent);
    }

    @Override
    public void onMsgAvatarLongPress(View messageItemView, MsgBean messageDTO) {
        // Own messages look up the current account's id, others the real sender id.
        String targetUserId = messageDTO.isMeSend() ? ImChatSdk.getInstance().getAccount().getUserUid() : messageDTO.getFromRealUid();
        GroupMember groupMember = GroupMemberCache.getInstance().getMember(chatId, targetUserId);
        // @ is offered for cached members other than self and senders with role 3; forbid and
        // clear share one rule, so both appear or neither.
        boolean showAt = groupMember != null && !messageDTO.isMeSend() && messageDTO.getGroupMemberRole() != 3;

        boolean showForbid = canManageMessage(messageDTO, groupMember);
        boolean showClear = canManageMessage(messageDTO, groupMember);
        // Nothing shows for an uncached member, since showMsgLongActionPop returns on a null
        // member.
        showMsgLongActionPop(messageItemView, showAt, showForbid, showClear, messageDTO, groupMember);
    }

    @Override
    public void onMsgClickAction(MsgBean messageDTO) {
        if (groupEntity == null) {
            return;
        }
        String targetUserId = messageDTO.isMeSend() ? ImChatSdk.getInstance().getAccount().getUserUid() : messageDTO.getFromRealUid();
        GroupMember groupMember = GroupMemberCache.getInstance().getMember(chatId, targetUserId);
        // Clicks on senders with role 3, uncached members or members with roleId 0 are ignored.
        if (messageDTO.getGroupMemberRole() == 3 || groupMember == null || groupMember.getRoleId() == 0) {
            return;
        }
        // Unless the group-security preference is "true", role 0 cannot open profiles in a
        // private-chat group.
        if (!"true".equals(AppPreferences.getInstance().getGroupSecurity()) && groupEntity.isPrivateChat() && getMemberRole() == 0) {
            return;
        }

        Intent intent = ActivityRouter.intentFor("com.dalletor.imsdk.contact.activity.ContactDetailActivity");
        intent.putExtra("userId", targetUserId);
        intent.putExtra("groupId", chatId);
        contactDetailLauncher.launch(intent);
    }

    @Override
    public void openChatLink(int itemIndex, ChatLinkRvAdapter.LinkItem linkItemVO) {
        // Link type 2 opens the notice list; other links use the base handling.
        if (linkItemVO.getType() == 2) {
            onMsgActionRequested(null);
        } else {
            super.openChatLink(itemIndex, linkItemVO);
        }
    }

    @Override
    public void onHeaderRightAction() {
        // The result returns to groupSettingLauncher, which reloads the list after a history
        // clear.
        groupSettingLauncher.launch(GroupChatSettingActivity.newIntent(this, chatId, chatName, chatAvatar));
    }

    @Override
    public void onLinkAccessDenied() {
        // Reloads all group state as on a reconnect.
        onChatConnected();
    }

    @Override
    public void onPayPasswordChecked(boolean success) {
        // Same visibility rule for the member count as updateGroupName, but as a bare number;
        // empty when hidden or when details are not loaded.
        String totalMember = "";
        if (groupEntity != null) {
            if ("true".equals(AppPreferences.getInstance().getShowGroupPersonNum())) {
                totalMember = String.valueOf(groupEntity.getMemberCount());
            } else {
                BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
                boolean onlyAdminWatchNum = bootInfo == null || bootInfo.getConfigInfo() == null || bootInfo.getConfigInfo().getOnlyAllowAdminViewGroupPersonCount() == 1;
                if (onlyAdminWatchNum && getMemberRole() != 2 && getMemberRole() != 1) {
                    // 不让普通成员查看群人数
                } else {
                    totalMember = String.valueOf(groupEntity.getMemberCount());
                }
            }
        }
        PaymentRouter.getInstance().getService().handlePayPassword(2, success, chatId, totalMember);
    }

    // endregion

    // region ============ Helpers ============

    public final void initCallPanel() {
        // The header background follows the panel's status-change callback.
        mBinding.areaCallPanel.setStatusChangeListener(v -> {
            updateCallHeaderBackground(v);
        });


        // 点击通话面板的加入通话按钮，根据现有信息进入音视频通话
        click(mBinding.areaCallPanel.getContentLayout().findViewById(R.id.bt_call_content_join), v -> onCallJoinClick(v));

        callPanelAdapter = new GroupChatCallPanelAdapter(R.layout.item_chat_call_panel);
        RecyclerView contentRv = mBinding.areaCallPanel.getContentLayout().findViewById(R.id.rv_call_content);
        // Members are laid out six per row with 5 dp spacing.
        contentRv.setLayoutManager(new GridLayoutManager(this, 6));
        contentRv.addItemDecoration(new GridSpacingItemDecoration(6, SizeUtils.dp2px(5), false));
        contentRv.setAdapter(callPanelAdapter);
    }

    private void updateCallHeaderBackground(boolean isShow) {
        mBinding.areaCallPanel.getHeaderLayout().findViewById(R.id.area_call_header).setBackgroundResource(isShow ? R.drawable.bg_chat_call_panel_top : R.drawable.bg_chat_call_panel_normal);
    }

    private void onCallJoinClick(View view) {
        joinCall();
    }

    public final void loadHistoryMessages() {
        // 从最早一条消息的时间起重新加载历史消息
        ImChatSdk.getInstance().loadHistory(chatId, true, chatAdapter.getItemCount() == 0 ? 0 : chatAdapter.getMsg(0).getLocalSendTime(), new HistoryMessagesCallback() {
            @Override
            public void onLoaded(List<MsgBean> list, boolean fp, boolean push) {
                // The loaded page replaces the whole list instead of merging into it.
                replaceMessages(list);
            }
        });
    }

    public final void joinCall() {
        // Joining needs the visible panel and a pending event of the current mode; the video flag
        // and ids come from that event.
        if (mBinding.areaCallPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        // 判断是否有加入音视频通话
        if (notifyCallMode ? pendingGroupCallNotify == null : pendingBizCallEvent == null) {
            AppToast.toast(R.string.chat_call_get_info_failed);
            return;
        }
        boolean isVideo;
        String chatId;
        String callId;
        // Notify-mode events supply the call id through getHash, and mode 0 means video as in the
        // panel.
        if (notifyCallMode) {
            isVideo = pendingGroupCallNotify.getMode() == 0;
            chatId = pendingGroupCallNotify.getChat_id();
            callId = pendingGroupCallNotify.getHash();
        } else {
            isVideo = pendingBizCallEvent.isVideo();
            chatId = pendingBizCallEvent.getChatId();
            callId = pendingBizCallEvent.getCallId();
        }

        CallManager.getInstance().joinGroupCall(isVideo, chatId, callId);
    }

    public final void showMsgLongActionPop(View targetView, boolean showAt, boolean showForbid, boolean showClear, MsgBean messageDTO, GroupMember groupMember) {
        if (groupMember == null) {
            return;
        }

        // Items are added in the order @, forbid, clear; the click handler tells them apart by
        // their text.
        ArrayList<MsgLongActionPopRvAdapter.ActionItem> data = new ArrayList<>();
        if (showAt) {
            data.add(new MsgLongActionPopRvAdapter.ActionItem("@" + messageDTO.getFromRealName()));
        }
        if (showForbid) {
            data.add(new MsgLongActionPopRvAdapter.ActionItem(StringUtils.getString(R.string.contact_forbidden_forever)));
        }
        if (showClear) {
            data.add(new MsgLongActionPopRvAdapter.ActionItem(StringUtils.getString(R.string.contact_message_clear), R.color.color_F93A2F));
        }
        MsgLongActionPop popup = new MsgLongActionPop(this, data);
        // Only the most recently built popup is kept in longActionPopup.
        longActionPopup = popup.setOnActionClickListener((position, data1) -> {
            if (data1 == null || TextUtils.isEmpty(data1.getText())) {
                return;
            }
            if (data1.getText().equals(StringUtils.getString(R.string.contact_forbidden_forever))) {
                showForbidForeverConfirm(messageDTO);
            } else if (data1.getText().equals(StringUtils.getString(R.string.contact_message_clear))) {
                showClearMessageConfirm(messageDTO);
            } else {
                // Any other item is the @ entry and inserts a mention of the sender into the
                // input.
                mBinding.chatBottomBar.insertAtMember(messageDTO.getFromRealUid(), messageDTO.getFromRealName());
            }
        });
        // Anchored to the long-pressed view, it follows dark mode for theme and status bar and is
        // destroyed on dismiss.
        new PopupBuilder.Builder(this).setDarkTheme(UiModeUtil.isDarkMode(this)).setLightStatusBar(!UiModeUtil.isDarkMode(this)).setShadowBackground(Boolean.FALSE).setDestroyOnDismiss(Boolean.TRUE).setAnchorView(targetView).setContentPopup(longActionPopup).show();
    }

    public final void showForbidForeverConfirm(MsgBean messageDTO) {
        // The long-press checks are repeated here against the current cache and role before the
        // confirmation shows.
        if (messageDTO == null || messageDTO.isMeSend() || messageDTO.getGroupMemberRole() == 3) {
            return;
        }
        if (getMemberRole() != 2 && getMemberRole() != 1) {
            return;
        }
        GroupMember groupMember = GroupMemberCache.getInstance().getMember(chatId, messageDTO.getFromRealUid());
        if (!canManageMessage(messageDTO, groupMember)) {
            return;
        }
        CustomRightBluePopup popup = new CustomRightBluePopup(this, getString(R.string.contact_forbidden_forever_tips), "");
        new PopupBuilder.Builder(this).setContentPopup(popup).show();
        // The member is muted only after the user confirms.
        popup.setOnConfirmClickListener(new CustomRightBluePopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                forbidMember(groupMember);
            }
        });
    }

    public final void showClearMessageConfirm(MsgBean messageDTO) {
        if (messageDTO == null || messageDTO.isMeSend() || messageDTO.getGroupMemberRole() == 3) {
            return;
        }
        if (getMemberRole() != 2 && getMemberRole() != 1) {
            return;
        }
        GroupMember groupMember = GroupMemberCache.getInstance().getMember(chatId, messageDTO.getFromRealUid());
        if (!canManageMessage(messageDTO, groupMember)) {
            return;
        }
        // The confirmation text names the sender, and confirming clears that member's messages.
        CustomRightBluePopup popup = new CustomRightBluePopup(this, getString(R.string.contact_message_clear), getString(R.string.contact_message_clear_content, messageDTO.getFromRealName()));
        new PopupBuilder.Builder(this).setContentPopup(popup).show();
        popup.setOnConfirmClickListener(new CustomRightBluePopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                removeMemberMessages(groupMember);
            }
        });
    }

    public final void showAtPicker(List<GroupMember> groupMembers) {
        if (groupMembers == null) {
            AppToast.toast(R.string.chat_message_toast_get_group_member_fail);
            return;
        }
        // The list starts with an entry whose id is "-1", labelled with the at-all string; members
        // with role 3 are left out.
        List<MessageAtPickerPopup.AtPickerVO> atPickerVOS = new CopyOnWriteArrayList<>();
        atPickerVOS.add(new MessageAtPickerPopup.AtPickerVO("-1", null, getString(R.string.chat_group_at_all)));
        for (GroupMember item : groupMembers) {
            if (item.getRole() == 3) {
                continue;
            }
            atPickerVOS.add(new MessageAtPickerPopup.AtPickerVO(item.getUserUid(), item.getUserAvatar(), item.getUserNickname(), item.getRealSendName(), item.getNicknameInGroup(), item.getRoleName(), item.getRoleNameEn(), item.getHeadWearUrl()));
        }
        // The popup is built once and reused; later calls only swap its items.
        if (atPickerPopup == null) {
            atPickerPopup = new MessageAtPickerPopup(this, atPickerVOS, chatId, new MessageAtPickerPopup.PickListener() {
                @Override
                public void onItemPicked(MessageAtPickerPopup.AtPickerVO atPickerVO) {
                    onAtMemberPicked(atPickerVO);
                }
            });
        } else {
            atPickerPopup.setItems(atPickerVOS);
        }
        // The keyboard is hidden and the popup does not move up with it.
        KeyboardUtils.hideSoftInput(getWindow());
        new PopupBuilder.Builder(this).setMoveUpToKeyboard(false).setContentPopup(atPickerPopup).show();
    }

    public final void forbidMember(GroupMember groupMember) {
        String userId = groupMember.getUserUid();
        // Mutes just this one user; success shows a toast, failure hides any dialog and shows the
        // mapped error.
        ImChatSdk.getInstance().muteMembers(chatId, 1, -1, CollectionUtils.newArrayList(userId), new MuteMembersCallback() {
            @Override
            public void onFail(int i, String s) {
                hideDialog();
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(i, s));
            }

            @Override
            public void onSuccess() {
                AppToast.toast(R.string.business_code_10000);
            }
        });
    }

    public final void removeMemberMessages(GroupMember groupMember) {
        String userId = groupMember.getUserUid();
        // On success the user's messages are also removed from the local list through
        // removeMsgsByUid.
        ImChatSdk.getInstance().clearMembersMessages(chatId, CollectionUtils.newArrayList(userId), new ResultCallback() {
            @Override
            public void onFail(int i, String s) {
                hideDialog();
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(i, s));
            }

            @Override
            public void onSuccess() {
                removeMsgsByUid(userId);
                AppToast.toast(R.string.business_code_10000);
            }
        });
    }

    public final void replaceMessages(List<MsgBean> messageDTOS) {
        // Both stores are cleared first, so the fp map matches exactly the new list; every loaded
        // fp is marked "1".
        handledFpMap.clear();
        msgList.clear();
        for (int i = 0; i < messageDTOS.size(); i++) {
            handledFpMap.put(messageDTOS.get(i).getFp(), "1");
        }
        // Inserting at 0 into the emptied list keeps the loaded order.
        msgList.addAll(0, messageDTOS);
        chatAdapter.notifyDataSetChanged();
    }

    public final void checkAndOpenNotice(MsgBean messageDTO) {
        if (messageDTO == null) {
            return;
        }
        // The loading dialog is hidden on both success and failure.
        showLoadingDialog("");
        HttpRequester.request(this, new GroupNoticeCheckApi().setNoticeId(messageDTO.getNoticeID()), new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<Boolean> booleanHttpData) {
                hideDialog();
                // Only a non-null true opens the notice detail; false or null shows the
                // deleted-notice toast.
                if (booleanHttpData.getData() != null && booleanHttpData.getData()) {
                    GroupNoticeDetailActivity.start(GroupChatActivity.this, chatId, messageDTO.getNoticeID(), getMemberRole());
                } else {
                    AppToast.toast(R.string.chat_group_notice_tips_delete);
                }
            }
        });
    }
    // endregion
}
