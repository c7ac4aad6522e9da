/*
 * Provides the abstract base screen for one chat conversation. It keeps the on-screen message list
 * msgList in step with the local store, the socket and server history. It sends text, stickers,
 * media, files and voice, and drives menus, forwarding, deletion, translation, the link bar and
 * read reporting. initView reads the intent, builds the adapter on msgList and asks for the first
 * page; results come back through msgListCallback, are merged by handleLoadedMsgs or
 * handleRemoteHistory, and are handed to the subclass through onMsgsLoaded. onEvent uses the
 * adapter and views created in initView to register send, media, read-receipt and incoming-message
 * callbacks, which find rows by fp and notify the adapter. handledFpMap records the fps already on
 * screen so none is added twice, and unReadMsgIds collects read ids that a self-rescheduling
 * handler reports every two seconds until onDestroy unregisters everything.
 */
package com.dalletor.im.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dalletor.base.activity.BaseActivity;
import com.dalletor.base.activity.NetCheckActivity;
import com.dalletor.base.audio.VoicePlayer;
import com.dalletor.base.http.HttpData;
import com.dalletor.base.http.HttpExceptionHandler;
import com.dalletor.base.http.api.CollectAddApi;
import com.dalletor.base.http.api.GetUserAuthorityApi;
import com.dalletor.base.http.api.UploadTranslateConfigApi;
import com.dalletor.base.http.api.UserInfoApi;
import com.dalletor.base.racing.models.BootInfo;
import com.dalletor.base.translate.TranslateEntity;
import com.dalletor.base.translate.TranslateManager;
import com.dalletor.base.view.TipsPopup;
import com.dalletor.base.view.custom.CustomRightBluePopup;
import com.dalletor.base.view.custom.RecycleViewDivider;
import com.dalletor.base.view.custom.xdivider.builder.XLinearBuilder;
import com.dalletor.base.view.web.ChatLinkActivity;
import com.dalletor.im.chat.R;
import com.dalletor.im.chat.adapter.ChatLinkRvAdapter;
import com.dalletor.im.chat.adapter.ChatListAdapter;
import com.dalletor.im.chat.adapter.TranslateModifyRvAdapter;
import com.dalletor.im.chat.api.HasPayPasswordApi;
import com.dalletor.im.chat.api.RedPacketStatusApi;
import com.dalletor.im.chat.api.StickersCollectAddApi;
import com.dalletor.im.chat.bean.DefaultTranslateConfigBean;
import com.dalletor.im.chat.bean.GroupRemoveUserBean;
import com.dalletor.im.chat.bean.StickersBean;
import com.dalletor.im.chat.databinding.ActivityChatBinding;
import com.dalletor.im.chat.pop.ChatLinkModifyPopup;
import com.dalletor.im.chat.pop.ChatLinksSettingPopup;
import com.dalletor.im.chat.pop.FileReUploadPop;
import com.dalletor.im.chat.pop.ForwardHasNotSupportTipsPopup;
import com.dalletor.im.chat.pop.MessageAtPickerPopup;
import com.dalletor.im.chat.pop.MessageDeleteConfirmPopup;
import com.dalletor.im.chat.pop.MessageMenuPopUp;
import com.dalletor.im.chat.pop.MessageResendConfirmPopup;
import com.dalletor.im.chat.pop.MessageStickersSearchPopup;
import com.dalletor.im.chat.pop.MessageWithdrawConfirmPopup;
import com.dalletor.im.chat.pop.QuitTipsPopup;
import com.dalletor.im.chat.utils.ChatListDiffCallBack;
import com.dalletor.im.chat.utils.group_up_top.ApiKt;
import com.dalletor.im.chat.view.ChatBottomBar;
import com.dalletor.im.chat.view.CustomLinearLayoutManager;
import com.dalletor.im.chat.viewholder.BaseMessageHolder;
import com.dalletor.imsdk.cache.file.FileUtil;
import com.dalletor.imsdk.contact.db.ContactDaoManager;
import com.dalletor.imsdk.contact.model.ContactEntity;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.db.greendao.ConversationLastMsgEntity;
import com.dalletor.imsdk.http.api.ChatLinkGetListApi;
import com.dalletor.imsdk.netty.exception.TimeErrorException;
import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.dalletor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.dalletor.imsdk.netty.im.callback.SendMediaMessageCallback;
import com.dalletor.imsdk.netty.im.callback.SendMessageCallback;
import com.dalletor.imsdk.netty.model.FileMsgContent;
import com.dalletor.imsdk.netty.model.GameStickersMsgContent;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.ImageMsgContent;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.RedPackMsgContent;
import com.dalletor.imsdk.netty.model.StickersMsgContent;
import com.dalletor.imsdk.netty.model.SystemMsgContent;
import com.dalletor.imsdk.netty.model.TextMsgContent;
import com.dalletor.imsdk.netty.model.VideoMsgContent;
import com.dalletor.imsdk.netty.model.VoiceMsgContent;
import com.dalletor.imsdk.proto.message.GameStickersMessage;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.UiModeUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import unnamed.ActivityRouter;
import unnamed.AppPreferences;
import unnamed.AppSwitches;
import unnamed.AppToast;
import unnamed.ChatLinkCallback;
import unnamed.ChatLinkListCallback;
import unnamed.Clock;
import unnamed.ConversationCallback;
import unnamed.ConversationDbManager;
import unnamed.DraftManager;
import unnamed.EmptyHttpListener;
import unnamed.ErrorCodeMessages;
import unnamed.GameResultGenerator;
import unnamed.HttpCallback;
import unnamed.HttpRequester;
import unnamed.ImChatSdk;
import unnamed.ImStateManager;
import unnamed.JsonUtils;
import unnamed.LastMsgCache;
import unnamed.LayoutDirectionUtils;
import unnamed.LiveDataBus;
import unnamed.MediaFileUtils;
import unnamed.MediaPreviewer;
import unnamed.MediaSizeChecker;
import unnamed.MessageListener;
import unnamed.MessageMenuConfig;
import unnamed.MessageStore;
import unnamed.MsgContentHelper;
import unnamed.MsgListCallback;
import unnamed.MsgLocateChecker;
import unnamed.MsgSendStatusListener;
import unnamed.MsgStatusDispatcher;
import unnamed.PreviewItem;
import unnamed.ReadReceiptListener;
import unnamed.ScheduleDeleteQueryCallback;
import unnamed.SendQueue;
import unnamed.StickersCache;
import unnamed.TagLog;
import unnamed.TextFilter;
import unnamed.TranslateListener;
import unnamed.TranslateTaskManager;
import unnamed.VoicePlayListener;

/**
 * description：聊天基类
 */
public abstract class ChatActivity<T extends ViewBinding> extends BaseActivity<ActivityChatBinding> {

    /**
     * The header views below are looked up by id in initView rather than through the binding, so
     * they stay null until then; the click wiring in onEvent and setMultiSelectMode both depend on
     * them being set.
     */
    public ImageView headerBackIv;
    public View headerRightIconIv;
    public View scheduleDeleteBt;
    public TextView headerNicknameTv;
    public TextView headerCancelTv;
    public TextView headerIpTv;
    /**
     * Read in initView when the adapter is built and in the message factory calls as 1 for group
     * and 0 otherwise, so a subclass has to set it before initView runs to get group behaviour.
     */
    public boolean isGroupChat = false;
    public ChatListAdapter chatAdapter;
    public View onlineIv;
    /**
     * Holds the last value passed to setMultiSelectMode, so the LiveData handlers can re-apply the
     * same mode after the bottom bar has rebuilt its menus.
     */
    public boolean multiSelectMode;
    public TipsPopup tipsPopup;
    public QuitTipsPopup quitTipsPopup;
    /**
     * Keyed by fp and filled or emptied by updateSelectedMsg when a row reports click type 3;
     * forwarding and batch deletion read the adapter's own selection instead of this map.
     */
    public final ArrayMap<String, MsgBean> selectedMsgMap = new ArrayMap<>();

    public String currentUserUid;
    public String chatName;
    public String chatId;
    public String chatAvatar;
    public TextView connectStatusTv;
    public String ossConfigType;
    /**
     * Set by startScheduleDelete and cleared by stopScheduleDelete; showScheduleDeletePicker adds
     * a fourth close entry to its list only while this is true.
     */
    public boolean scheduleDeleteOn;
    public CustomLinearLayoutManager chatLayoutManager;

    /**
     * Holds the latest positive page number reported by onRemoteLoaded; loadMsgList passes it on
     * together with the current msgList size so the store can page through server history.
     */
    public int remoteLoadedCount = 0;

    /**
     * Built once in initView with the menu offsets and then reconfigured with atView and a popup
     * callback on each long press, so every message menu shares these offsets.
     */
    public XPopup.Builder popupBuilder;

    public UserInfoApi.UserInfo currentUserInfo;

    //带定位消息进入时，滚动到对应item
    public boolean comeInWithPosition;
    /**
     * Filled only when comeInWithPosition is true, from initView or onNewIntent.
     * handleRemoteHistory checks whether a remote page contains this fp to choose between merging
     * and diffing.
     */
    public String positionMsgFp;
    public long positionMsgTime;

    /**
     * The first visible-frame height seen becomes the baseline. onKeyboardLayoutChanged derives
     * softKeyboardHeight from it, and the long-press menu popup receives that height.
     */
    public int initialWindowHeight = 0;

    public int softKeyboardHeight = 0;

    /**
     * The height from the previous layout pass, compared against the current one to detect the
     * window growing back after the keyboard closes.
     */
    public int lastWindowHeight = 0;

    /**
     * Registered in a field initializer, because the Activity Result API needs launchers
     * registered before the activity reaches STARTED; a RESULT_OK from the contact picker ends
     * multi-select.
     */
    public final ActivityResultLauncher<Intent> contactsSelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                ChatActivity.this.onContactsSelectResult(result);
            }
    );

    // 文件选择器结果回调
    public final ActivityResultLauncher<Intent> fileSelectorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The picker returns the chosen paths in the "pathList" string array extra, which
                // onFileSelectorResult turns into one file message per path.
                ChatActivity.this.onFileSelectorResult(result);
            }
    );

    //链接相关
    public boolean linkAreaEnabled = true;
    /**
     * Created in setupLinks only when linkAreaEnabled is true; it renders linkList, which every
     * link edit, delete and load mutates before calling notifyDataSetChanged.
     */
    public ChatLinkRvAdapter linkAdapter;
    /**
     * Shared with the link adapter and the settings popup. addLinkItem sits first, expandLinkItem
     * is inserted at index 1 when more links exist, and loaded links follow; a
     * CopyOnWriteArrayList lets server callbacks append while the adapter iterates.
     */
    public final List<ChatLinkRvAdapter.LinkItem> linkList = new CopyOnWriteArrayList<>();
    public ChatLinksSettingPopup linksSettingPopup;
    /**
     * The two marker items are told apart by their type: type 1 is the add entry that openChatLink
     * ignores, and type 2 is the expand entry that updateExpandLinkItem inserts and removes.
     */
    public ChatLinkRvAdapter.LinkItem addLinkItem = new ChatLinkRvAdapter.LinkItem(1);
    public ChatLinkRvAdapter.LinkItem expandLinkItem = new ChatLinkRvAdapter.LinkItem(2);

    //网络监听
    public boolean connected = true;

    //翻译设置
    public TranslateEntity chatTranslateSetting;

    //聊天消息回调监听
    public MessageListener chatMsgReceiver = new MessageListener() {
        @Override
        public void onReceive(MsgBean msgBean, String to) {
            // Incoming messages are filtered before anything else: one passes if it comes from
            // chatId or is addressed to it. For example, a group message with to equal to the
            // group id reaches the group's screen.
            LogUtil.dTag("ChatActivity", "onChatMessageReceive: ----->" + msgBean.getFp() + ", to: " + to);
            if (!msgBean.getFromUid().equals(chatId) && !to.equals(chatId)) {
                return;
            }
            // A message with an empty fp falls through the whole block and is dropped. Otherwise
            // its fp is recorded before any handling, so a copy arriving again through the socket
            // or a history load is ignored.
            String fpID = msgBean.getFp();
            if (!TextUtils.isEmpty(fpID)) {
                String fpPosition = handledFpMap.get(fpID);
                if (!TextUtils.isEmpty(fpPosition)) return;
                handledFpMap.put(fpID, "1");
                // Type 8 removes the row whose server id sits in the back content and then
                // continues to the later checks; type 9 removes the row carrying its own server id
                // and returns without appending anything.
                switch (msgBean.getMessageType()) {
                    case 8:
                        try {
                            removeMsgBySMsgId(msgBean.getBackMsgContent().getsMsgId());
                            chatAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        removeMsgBySMsgId(msgBean.getsMsgId());
                        chatAdapter.notifyDataSetChanged();
                        return;
                }
                // Type 100 with display type 4 reloads the default page from the store instead of
                // appending, so the list is rebuilt through msgListCallback.
                if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 4) {
                    loadMsgList(true, null);
                    return;
                }
                // No return follows here, so after the removed members' rows are deleted the
                // system message itself still goes on to handleMsgReceived and appendMsg.
                if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 2044) {
                    handleGroupRemoveMsg(msgBean);
                    chatAdapter.notifyDataSetChanged();
                }
                // Extra holds a day count. For extra "1", expired is 1 × 24 × 60 × 60 × 1000 =
                // 86,400,000 ms, and a message sent at 1,000,000,000 gives a delete start of
                // 913,600,000. Extra "0" does nothing, and the message is not appended in either
                // case.
                if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 2321) {
                    try {
                        SystemMsgContent content = msgBean.getSystemMsgContent();
                        if (!content.getExtra().equals("0")) {
                            long deleteTime = msgBean.getLocalSendTime();
                            long expired = Long.parseLong(content.getExtra()) * 24L * 60L * 60L * 1000L;
                            doScheduleDelete(deleteTime - expired, expired); //指定删除时间和范围
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Extra "0" clears scheduleDeleteOn and anything else sets it. Unlike display type
                // 2321, this message is still appended afterwards.
                if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 232) {
                    try {
                        SystemMsgContent content = msgBean.getSystemMsgContent();
                        if (content.getExtra().equals("0")) {
                            stopScheduleDelete();
                        } else {
                            startScheduleDelete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The subclass sees the message first; returning true consumes it, so appendMsg is
                // skipped.
                if (handleMsgReceived(msgBean, to)) return;
                appendMsg(msgBean);
            }
        }
    };
    public ImClientConnectStatusCallback connectStatusCallback = new ImClientConnectStatusCallback() {
        // connected returns to true and onChatConnected fires only when isFirstConnect is true; a
        // later reconnect just resets the label, while onConnecting and onConnectFailed set
        // connected to false.
        @Override
        public void onConnected(boolean isFirstConnect) {
            connectStatusTv.setText(StringUtils.getString(R.string.chat_encrypted));
            if (isFirstConnect) {
                connected = true;
                onChatConnected();
            }
        }

        @Override
        public void onConnecting() {
            connected = false;
            connectStatusTv.setText(StringUtils.getString(R.string.connect_connecting));
        }

        @Override
        public void onConnectFailed() {
            connected = false;
            connectStatusTv.setText(StringUtils.getString(R.string.connect_error));
        }

        @Override
        public void onTokenExpired() {

        }
    };

    /**
     * Registered for chatId in initView before the first loadMsgList and unregistered in
     * onDestroy; local pages go to handleLoadedMsgs and server pages to handleRemoteHistory.
     */
    public MsgListCallback msgListCallback = new MsgListCallback() {
        @Override
        public void onRemoteLoaded(List<MsgBean> msgBeanList, int currentPage) {
            // A page number of zero or below leaves remoteLoadedCount unchanged, so the next
            // request still carries the last real page.
            if (currentPage > 0) {
                remoteLoadedCount = currentPage;
            }
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.chatRefresh.setVisibility(View.VISIBLE);
            handleRemoteHistory(msgBeanList);
        }

        @Override
        public void onLocalLoaded(List<MsgBean> msgBeanList, boolean bedBottom) {
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.chatRefresh.setVisibility(View.VISIBLE);
            handleLoadedMsgs(msgBeanList, bedBottom);
        }

        // The full-screen loading view replaces the list only while the adapter is empty, so
        // paging older messages does not hide rows that are already shown.
        @Override
        public void onLoading() {
            if (chatAdapter.getItemCount() == 0) {
                mBinding.loadingView.setVisibility(View.VISIBLE);
                mBinding.chatRefresh.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Collects combined ids of the form sMsgId_fromRealUid_fp from voice playback, plus the ids
     * that rows report through onMsgShown. Every access locks the set itself, because the adapter,
     * the handler and the report callbacks all touch it.
     */
    public final Set<String> unReadMsgIds = new HashSet<>();

    /**
     * Maps the fp of each read-report message to a copy of the ids it carried, so
     * handleReadMessageCallback can tell which ids a success or failure refers to.
     */
    public final Map<String, List<String>> pendingReadReportMap = new HashMap<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. initView starts it, each run schedules the next one 2000 ms later from
     * finally so an exception does not stop the loop, and onDestroy removes all pending runs.
     */
    @SuppressLint("HandlerLeak")
    public final Handler sendReadHandler = new Handler() {
        // The message content is ignored; each delivery is just one tick that flushes unReadMsgIds
        // when the set is non-empty.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (!unReadMsgIds.isEmpty()) {//发送已读消息上报
                    sendReadMessageReport();
                }
            } catch (Exception e) {
                LogUtil.eTag("ChatActivity", "sendReadHandler: 处理已读消息上报异常: " + e.getMessage(), e);
            } finally {
                //continue next  count down
                sendReadHandler.sendEmptyMessageDelayed(0, 2000L);
            }
        }
    };

    /**
     * Created lazily on the main looper by the first game animation that ends, and cleared in
     * onDestroy so delayed content rewrites do not outlive the screen.
     */
    public Handler gameStickersHandler = null;

    /**
     * 游戏表情的动画播放完毕之后回调
     */
    public final ChatListAdapter.OnGameMsgListener gameMsgListener = new ChatListAdapter.OnGameMsgListener() {
        // Waits 3100 ms after the animation ends before rewriting the message, and the finishing
        // or destroyed check drops the rewrite if the screen has gone in the meantime.
        @Override
        public void onGameAnimEnd(String result, MsgBean msgBean) {
            if (gameStickersHandler == null) {
                gameStickersHandler = new Handler(Looper.getMainLooper());
            }
            gameStickersHandler.postDelayed(() -> updateGameStickers(msgBean), 3100L);
        }

        private void updateGameStickers(MsgBean msgBean) {
            if (isFinishing() || isDestroyed()) return;

            // The rebuilt game message keeps the original type and result and sets ext to "1".
            // Both the raw bytes and the parsed content object are replaced so they agree, and the
            // bytes are written to the store keyed by target id and fp before the row is redrawn.
            GameStickersMessage gameStickersMessage = GameStickersMessage.newBuilder()
                    .setType(msgBean.getmGameStickersMsgContent().getType())
                    .setResult(msgBean.getmGameStickersMsgContent().getResult())
                    .setExt("1")
                    .build();

            msgBean.setContent(gameStickersMessage.toByteArray());
            msgBean.setmGameStickersMsgContent(GameStickersMsgContent.from(gameStickersMessage.toByteArray()));
            MessageStore.getInstance().updateContent(msgBean.getTargetId(),
                    msgBean.getFp(), msgBean.getContent());
            notifyMsgChanged(msgBean);
        }
    };
    /**
     * 扣耳朵 handler
     */
    public Handler earHandler = null;

    /**
     * Added to the decor view's tree observer in initView and removed in onDestroy; each global
     * layout pass re-measures the visible frame.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = () -> ChatActivity.this.onKeyboardLayoutChanged();
    /**
     * 引用消息bean
     */
    public MsgBean quoteMsg = null;

    /**
     * Only the presence of a key matters; the stored value is "1" everywhere it is written. A
     * concurrent map is used because handleRemoteHistory writes it on an IO thread while socket
     * callbacks and the main thread also read and clear it.
     */
    public Map<String, String> handledFpMap = new ConcurrentHashMap<>();

    /**
     * Updated by the scroll listener in onEvent; appendMsg jumps to a new message only while this
     * is true and the adapter is not in multi-select mode.
     */
    public boolean autoScrollToBottom = true;

    /**
     * This is the adapter's backing list, passed to ChatListAdapter in initView, so every change
     * here has to be followed by an adapter notification. A CopyOnWriteArrayList lets the IO
     * thread and callbacks iterate a snapshot while other code changes it.
     */
    public final List<MsgBean> msgList = new CopyOnWriteArrayList<>();
    /**
     * Added to MsgStatusDispatcher in initView and removed in onDestroy; each status change
     * updates the matching row in msgList by fp.
     */
    public MsgSendStatusListener msgStatusListener = new MsgSendStatusListener() {
        @Override
        public void onStatusChanged(MsgBean bean, int status) {
            updateMsgSendStatus(bean, status);
        }
    };
    /**
     * Added to TranslateTaskManager in initView and removed in onDestroy; it maps translation
     * progress and failures onto the matching msgList rows.
     */
    public TranslateListener translateListener = new TranslateListener() {
        @Override
        public void onStatusChanged(MsgBean bean, int statusSend, int statusTranslate) {
            updateMsgStatusAndTranslate(bean, statusSend, statusTranslate);
        }

        @Override
        public void onTranslateFail(MsgBean bean, int statusTranslate) {
            updateMsgContent(bean);
            if (statusTranslate == 40056) {
                AppToast.showToast(getResources().getString(R.string.chat_translate_no_bind_tips));
            } else if (statusTranslate == 40422) { //余额不足
                onTranslateInsufficient(true);
            } else {
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessage(statusTranslate));
            }
        }

        @Override
        public void onSendTranslateFail(MsgBean bean, int statusSend, int statusTranslate) {
            // For a failed send translation the row's translate status is forced to 4 whatever
            // status was reported; the error codes are handled the same way as in onTranslateFail.
            updateMsgStatusAndTranslate(bean, statusSend, 4);
            if (statusTranslate == 40056) {
                AppToast.showToast(getResources().getString(R.string.chat_translate_no_bind_tips));
            } else if (statusTranslate == 40422) {
                onTranslateInsufficient(false);
            } else {
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessage(statusTranslate));
            }
        }

        @Override
        public void onTranslateReset(MsgBean bean) {
            updateMsgContent(bean);
        }
    };

    public CustomRightBluePopup confirmPopup = null; //存储弹窗的引用

    /**
     * Passed to the delete confirmation and the long-press menu so they can offer role-dependent
     * actions, and copied onto new messages when group score info is present.
     */
    public abstract int getMemberRole();

    /**
     * Triggered by bottom-bar menu 1007. An empty response is ignored, a failure goes to the
     * shared exception handler, and the flag is handed to the onPayPasswordChecked hook.
     */
    public final void checkPayPassword() {
        HttpRequester.request(this, new HasPayPasswordApi(ImChatSdk.getInstance().getAccount().getUserUid()), new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e, false);
            }

            @Override
            public void onSucceed(HttpData<Boolean> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                onPayPasswordChecked(data.getData());
            }
        });
    }

    /**
     * For any chat id other than "100002", a group's conversation is deleted entirely and a single
     * chat's conversation is cleared. Then every activity whose simple class name is not
     * MainActivity is finished, this one included.
     */
    public void exitChat() {
        if (!"100002".equals(chatId)) {
            if (isGroupChat)
                ImChatSdk.getInstance().deleteConversationAll(chatId);
            else {
                ImChatSdk.getInstance().clearConversation(chatId);
            }
        }
        List<Activity> activities = ActivityUtils.getActivityList();
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                continue;
            }
            activity.finish();
        }
    }

    public void onPayPasswordChecked(boolean hasPayPassword) {
    }

    /**
     * Opens the sticker package screen for this chat using the sticker id of the message, which is
     * what long-press action 307 triggers.
     */
    public final void openStickersPackage(MsgBean msgBean) {
        StickersPackageActivity.start(this, chatId, msgBean.getStickersMsgContent().getId());
    }


    /**
     * The two reserved ids "-10001" and "-10002" build a game sticker from the bean's type and
     * result; every other id becomes a normal sticker message. Both kinds go through
     * saveAndSendMsg, so they are saved and announced rather than passed to sendMessage.
     */
    public final void sendStickers(StickersBean stickersBean) {
        if (!canSendMsg()) return;
        MsgBean sendBean;
        if ("-10001".equals(stickersBean.getId()) || "-10002".equals(stickersBean.getId())) {
            //发送游戏表情
            GameStickersMsgContent messageContent = GameStickersMsgContent.obtain(stickersBean.getType(), stickersBean.getResult(), "");
            sendBean = MsgBean.obtainGameStickersMessage(chatId, isGroupChat ? 1 : 0, messageContent);
        } else {
            StickersMsgContent content = StickersMsgContent.obtain(stickersBean.getStickersKey(), stickersBean.getFileName(), stickersBean.getThumbUrl(), stickersBean.getContentUrl(), stickersBean.getWidth(), stickersBean.getHeight(), stickersBean.getSize(), stickersBean.isStickersSet());
            sendBean = MsgBean.obtainStickersMessage(chatId, isGroupChat ? 1 : 0, content);
        }
        saveAndSendMsg(sendBean);
    }

    public abstract boolean canSendMsg();

    /**
     * sendTextMsg still reads quoteMsg, so the input, the quote view and quoteMsg are cleared only
     * after the message has been built.
     */
    public final void sendTextWithAt(String text, ArrayList<HashMap<String, Object>> atInfo) {
        if (!canSendMsg()) return;
        sendTextMsg(text, atInfo, null, false);
        mBinding.chatBottomBar.clearInput();
        mBinding.chatBottomBar.clearQuote();
        quoteMsg = null;
    }

    /**
     * On the resend path only msgBean is used and text and atInfo may be null, as resendMsg passes
     * them; the old row is removed here, and sent messages are appended again in the onAttached
     * callback registered in onEvent.
     */
    public final void sendTextMsg(String text, ArrayList<HashMap<String, Object>> atInfo, MsgBean msgBean, boolean isResend) {
        if (isResend) {

            removeMsgByFp(msgBean.getFp());

            //重新发送
            if (isTranslateOn() && msgBean.getTranslateStatus() != 2) {
                // With translation on and the message not marked with translate status 2, it is
                // re-queued as pending for translation with a fresh send time. Otherwise
                // sendMessageNow is used and the stored content is left untouched.
                msgBean.setSendStatus(1);
                msgBean.setLocalSendTime(Clock.now());
                msgBean.setTranslateStatus(1);
                TranslateTaskManager.getInstance().addPending(msgBean.getFp(), msgBean);

                ImChatSdk.getInstance().sendMessage(msgBean, true);
            } else {
                ImChatSdk.getInstance().sendMessageNow(msgBean);
            }
        } else {
            //去除文本@
            String sendContent = text;
            // Each mention span is cut out by its text, and replace removes every occurrence of
            // that text. atInfo must be non-null here. A span whose indexes fall outside the text
            // throws inside the try and is skipped, leaving that mention in the text.
            for (HashMap<String, Object> map : atInfo) {
                int start = (Integer) map.get("start");
                int end = (Integer) map.get("end");
                try {
                    String tempText = text.substring(start, end);
                    sendContent = sendContent.replace(tempText, "");
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            sendContent = TextFilter.filter(sendContent);

            StringBuilder sendText = new StringBuilder(sendContent);
            // Names are put back at their start offsets, clamped to the current length. For "xyz
            // hello" with a span from 0 to 3 and name "N", stripping gives " hello" and inserting
            // gives "N hello"; a start past the shortened text appends the name at the end.
            for (HashMap<String, Object> map : atInfo) {
                int start = (Integer) map.get("start");
                String name = (String) map.get("name");
                sendText.insert(Math.min(start, sendText.length()), name);
            }
            TextMsgContent textMsgContent = TextMsgContent.obtain(sendText.toString(), atInfo);
            MsgBean textBean = MsgBean.obtainTextMsg(chatId, isGroupChat ? 1 : 0, textMsgContent);
            if (quoteMsg != null) {
                textBean.setQuoteID(quoteMsg.getsMsgId());
            }
            // With translation on, the new message is queued as pending for translation and handed
            // to sendMessage; otherwise it is only saved and announced through saveAndNotify.
            if (isTranslateOn()) {
                textBean.setTranslateStatus(1);
                TranslateTaskManager.getInstance().addPending(textBean.getFp(), textBean);
                ImChatSdk.getInstance().sendMessage(textBean, true);
            } else {
                ImChatSdk.getInstance().saveAndNotify(textBean);
            }
        }
    }


    public void onChatConnected() {
    }

    /**
     * Acts as a toggle: a message already playing is stopped, otherwise playback starts. In both
     * cases the row is redrawn at the end so the play state shows at once.
     */
    public final void playVoiceMessage(MsgBean msgBean, boolean isComeList) {
        if (msgBean.isPlay()) {
            VoicePlayer.getInstance().stop();
            msgBean.setPlay(false);
        } else {
            Pair<String, String> fileInfo = MsgContentHelper.getFileInfo(msgBean);
            msgBean.setPlay(true);
            VoicePlayer.getInstance().play(new VoicePlayListener() {
                @Override
                public void onComplete(String fp) {
                    // When playback completes, a voice message from someone else gets send status
                    // 4 and isRead 1 and is saved again under chatId; one's own messages only lose
                    // the playing flag.
                    msgBean.setPlay(false);
                    if (!msgBean.isMeSend()) {
                        msgBean.setSendStatus(4);
                        msgBean.setIsRead(1);
                        MessageStore.getInstance().saveMessage(msgBean, chatId);
                    }
                    notifyMsgChanged(msgBean);
                }

                @Override
                public void onStart(String fp) {
                    msgBean.setProgress(0);
                    msgBean.setPlay(true);
                    notifyMsgChanged(msgBean);
                }

                @Override
                public void onProgress(String fp, int progress) {
                    msgBean.setProgress(progress);
                    notifyMsgChanged(msgBean);
                }
            }, msgBean.getFp(), fileInfo.second, this, isComeList);

            //处理语音消息已读状态
            try {
                String sMsgId = msgBean.getsMsgId();
                String fromRealUid = msgBean.getFromRealUid();
                String fp = msgBean.getFp();

                // Only when the server id, real sender uid and fp are all present is the combined
                // id queued for the next read report; one empty part skips the report without
                // affecting playback.
                if (!TextUtils.isEmpty(sMsgId) && !TextUtils.isEmpty(fromRealUid) &&
                        !TextUtils.isEmpty(fp)) {
                    //播放语音后，加入已读消息上报
                    String combinedId = sMsgId + "_" + fromRealUid + "_" + fp;
                    addUnReadMsgId(combinedId);
                }
            } catch (Exception e) {
                LogUtil.eTag("ChatActivity", "updateVoiceMessageStatus: 处理语音消息已读异常: " +
                        e.getMessage(), e);
            }
        }
        LogUtil.dTag("ChatActivity", "更新语音消息状态: ----->" + msgBean);
        notifyMsgChanged(msgBean);
    }

    /**
     * Work is split in two passes: the first runs on a cached pool thread and creates video
     * thumbnails, and onSuccess then runs on the main thread and builds the messages. The loading
     * dialog opened here is closed by onSuccess, onCancel or onFail.
     */
    public final void sendLocalMedia(ArrayList<LocalMedia> list) {
        if (!canSendMsg()) return;
        showLoadingDialog("");
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                for (int i = 0; i < list.size(); i++) {
                    LocalMedia localMedia = list.get(i);
                    //视频取缩略图
                    if (localMedia.getMimeType().contains("video")) {
                        File originalFile = MediaFileUtils.getMediaFile(getApplicationContext(), localMedia);
                        if (originalFile == null) {
                            continue;
                        }
                        if (MediaSizeChecker.isVideoOversize(originalFile.length())) continue;
                        File thumbnailFile = MediaFileUtils.createVideoThumbnail(getApplicationContext(), originalFile);
                        if (thumbnailFile != null) {
                            localMedia.setVideoThumbnailPath(thumbnailFile.getPath());
                        }
                    }

                }
                return null;
            }


            @Override
            public void onSuccess(Void result) {
                hideDialog();

                for (int i = 0; i < list.size(); i++) {
                    LocalMedia localMedia = list.get(i);
                    if (localMedia.getMimeType().contains("image")) {
                        File originalFile = MediaFileUtils.getMediaFile(getApplicationContext(), localMedia);
                        // Pass 2 runs on the main thread. A missing image or video file, or a
                        // video without a thumbnail, is skipped; the items after it are still sent.
                        if (originalFile == null) continue;

                        // An image over the size limit is sent as a file message instead of an
                        // image message, using the same path.
                        if (MediaSizeChecker.isImageOversize(localMedia, originalFile.length())) {
                            FileMsgContent fileMsgContent = FileMsgContent.obtain(originalFile.getPath());
                            MsgBean msgFile = MsgBean.obtainFileMsg(chatId, isGroupChat ? 1 : 0, fileMsgContent);
                            sendMsg(msgFile);
                        } else {
                            ImageMsgContent imageMsgContent = ImageMsgContent.obtain(originalFile.getPath(), null);
                            MsgBean msgImage = MsgBean.obtainImageMsg(chatId, isGroupChat ? 1 : 0, imageMsgContent);
                            sendMsg(msgImage);
                        }
                    } else if (localMedia.getMimeType().contains("video")) {//视频
                        File originalFile = MediaFileUtils.getMediaFile(getApplicationContext(), localMedia);
                        if (originalFile == null) continue;
                        //过大按文件发送
                        if (MediaSizeChecker.isVideoOversize(originalFile.length())) {
                            FileMsgContent fileMsgContent = FileMsgContent.obtain(originalFile.getPath());
                            MsgBean msgFile = MsgBean.obtainFileMsg(chatId, isGroupChat ? 1 : 0, fileMsgContent);
                            sendMsg(msgFile);
                        } else {
                            String thumbnailPath = localMedia.getVideoThumbnailPath();
                            if (TextUtils.isEmpty(thumbnailPath)) continue;

                            VideoMsgContent videoMsgContent = VideoMsgContent.obtain(originalFile.getPath(), thumbnailPath);
                            MsgBean msgVideo = MsgBean.obtainVideoMsg(chatId, isGroupChat ? 1 : 0, videoMsgContent);
                            sendMsg(msgVideo);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                hideDialog();

            }

            @Override
            public void onFail(Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Wired to the delete button of the multi-select bar in onEvent; it confirms deletion of all
     * rows the adapter has selected.
     */
    private void onDeleteClick(View v) {
        //删除选中的
        showDeleteConfirm(true, null, chatAdapter.getSelectedMsgs());
    }

    /**
     * The URL menu needs a text message of type 0 or 10 that contains at least one URL, with the
     * link area enabled and group features allowed.
     */
    public final boolean canShowUrlMenu(MsgBean msgBean) {
        if (msgBean == null) return false;
        if (!linkAreaEnabled) return false;
        if (!canUseGroupFeatures()) return false;
        if (msgBean.getMessageType() != 0 && msgBean.getMessageType() != 10) {
            return false;
        }
        return msgBean.getTextMsgContent().getUrls() != null && !msgBean.getTextMsgContent().getUrls().isEmpty();
    }

    /**
     * A missing user record sends an empty uid. A response that is null or false shows the failure
     * toast, and a transport error goes to the listener passed to HttpCallback.
     */
    public final void collectMsg(MsgBean msgBean) {
        HttpRequester.request(this,
                new CollectAddApi().setUserUid(currentUserInfo == null ? "" : currentUserInfo.getUserUid()).setSmsgId(msgBean.getsMsgId())
                        .setChatType(isGroupChat ? "GROUP_CHAT" : "SINGLE_CHAT")
                , new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {

                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (data.getData() != null && data.getData()) {
                            AppToast.showToast(R.string.chat_toast_collect_success);
                        } else {
                            AppToast.showToast(R.string.common_operate_fail);
                        }
                    }
                });
    }

    /**
     * A message sent by this user counts as translated from its real shown translation, while a
     * received one counts from its local translation; non-text messages never qualify.
     */
    public boolean hasTranslateContent(MsgBean msgBean) {
        if (msgBean.isMeSend()) {
            return !(!isTextMsg(msgBean) || msgBean.getTextMsgContent() == null ||
                    TextUtils.isEmpty(msgBean.getTextMsgContent().getRealShowTranslate()));
        } else {
            return !(!isTextMsg(msgBean) || msgBean.getTextMsgContent() == null || TextUtils.isEmpty(msgBean.getTextMsgContent().getTranslateLocal()));
        }
    }

    /**
     * Translate status 0 means not translated. A message sent by this user is checked on its own
     * status field and a received one on its real shown status.
     */
    public boolean isTranslated(MsgBean msgBean) {
        if (msgBean.isMeSend())
            return !(!isTextMsg(msgBean) || msgBean.getTranslateStatus() == 0);
        return !(!isTextMsg(msgBean) || msgBean.getRealShowTranslateStatus() == 0);
    }

    public boolean isTextMsg(MsgBean msgBean) {
        return msgBean != null && (msgBean.getMessageType() == 0 || 10 == msgBean.getMessageType());
    }

    /**
     * forwardMsgs accepts a message only when its send status is 2, 3 or 4.
     */
    public final boolean isSendingState(MsgBean msgBean) {
        return msgBean.getSendStatus() == 3 || msgBean.getSendStatus() == 2 || msgBean.getSendStatus() == 4;
    }

    public abstract boolean canShowPopupMenu();

    public abstract void onMsgsLoaded(boolean isFromUser);

    public void onMoreMenuClick() {
    }

    /**
     * The outgoing fields come from the chat translate setting and the receive fields from the
     * auto translate setting, and both must be non-null here. The upload result is not acted on.
     */
    public final void uploadTranslateConfig() {
        TranslateEntity entity = TranslateManager.getInstance().getAutoTranslateSetting(currentUserUid, chatId);
        TranslateEntity translateEntity = TranslateManager.getInstance().getChatTranslateSetting(currentUserUid, chatId);
        UploadTranslateConfigApi uploadTranslateConfigApi = new UploadTranslateConfigApi();
        uploadTranslateConfigApi.setChannel(translateEntity.getTranslateChannelCode())
                .setChannelName(translateEntity.getTranslateChannelName())
                .setId(translateEntity.getTranslateId())
                .setTargetLangName(translateEntity.getTranslateLanguageName())
                .setTargetLang(translateEntity.getTranslateLanguageCode())
                .setTranslateSwitch(translateEntity.isOpenTranslate() ? 1 : 0)
                .setUserUid(ImChatSdk.getInstance().getAccount().getUserUid())
                .setReceiveChannel(entity.getTranslateChannelCode())
                .setReceiveChannelName(entity.getTranslateChannelName())
                .setReceiveTargetLangName(entity.getTranslateLanguageName())
                .setReceiveTargetLang(entity.getTranslateLanguageCode())
                .setReceiveTranslateSwitch(entity.isOpenTranslate() ? 1 : 0)
                .setLevel(1).setDialogId(chatId);

        HttpRequester.request(this, uploadTranslateConfigApi, new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {

            @Override
            public void onFail(Exception e) {
                new StringBuilder().append("onFail").append(e.getMessage());
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                new StringBuilder().append("result").append(JsonUtils.getGson().toJson(result));
            }
        });
    }

    /**
     * Each LiveData switch event rebuilds the bottom bar menus and then re-applies
     * multiSelectMode, because the rebuild could otherwise undo the multi-select layout.
     */
    private void onUpdateChatUpFile(Object value) {
        mBinding.chatBottomBar.refreshMenus();
        setMultiSelectMode(multiSelectMode);
    }

    private void onTranslateSwitchChanged(Object value) {
        mBinding.chatBottomBar.refreshMenus();
        setMultiSelectMode(multiSelectMode);
    }

    private void onRedPackSwitchChanged(Object value) {
        mBinding.chatBottomBar.refreshMenus();
        setMultiSelectMode(multiSelectMode);
    }

    /**
     * Turns off receive translation, refreshes the task manager's cached settings for this chat,
     * and uploads the new configuration.
     */
    public void onTranslateSwitchOff() {
        TranslateManager.getInstance().updateAutoTranslateSetting(currentUserUid, chatId, false);
        TranslateTaskManager.getInstance().refreshSettings(currentUserUid, chatId);
        uploadTranslateConfig();
    }

    public void closeChatTranslate() {
        chatTranslateSetting = TranslateManager.getInstance().updateChatTranslateSetting(currentUserUid, chatId, false);
        uploadTranslateConfig();
    }

    /**
     * Both the send and the receive translation settings are turned off, and each call uploads the
     * configuration, so two uploads are made before the toast.
     */
    public void onTranslateInsufficient(boolean isTranslateSwitchOpen) {
        closeChatTranslate();
        onTranslateSwitchOff();
        AppToast.showToast(getResources().getString(R.string.chat_translate_insufficient_tips));

    }

    /**
     * 是否能使用群功能
     *
     * @return true 能使用, false 不能使用 默认能使用
     */
    public boolean canUseGroupFeatures() {
        // Subclasses override this to limit link editing and the URL menu; updateLinkViews shows a
        // placeholder instead of the add and setting buttons when it returns false.
        return true;
    }

    /**
     * Translation runs when the message has no translated text yet or is already marked
     * translated. A message that has translated text but is not marked gets status 2 instead of a
     * new translation.
     */
    public void translateMsg(MsgBean msgBean) {
        if (!hasTranslateContent(msgBean) || isTranslated(msgBean)) {
            //翻译
            TranslateEntity translateEntity = TranslateManager.getInstance().getAutoTranslateSetting(currentUserUid, chatId);
            // Without an auto setting, the default saved under "TranslateDefaultConfig_" plus the
            // uid becomes the receive setting. The local variable stays null, so the check below
            // passes and translation goes ahead with the new setting; an empty default opens the
            // settings screen instead.
            if (translateEntity == null) {
                String defaultConfig = SPUtils.getInstance().getString("TranslateDefaultConfig_" + currentUserUid, "");
                if (TextUtils.isEmpty(defaultConfig)) {
                    AppToast.showToast(getString(R.string.chat_translate_setting_tips2));
                    TranslateSettingActivity.start(ChatActivity.this, chatId);
                    return;
                }
                DefaultTranslateConfigBean defaultTranslateConfigBean = new Gson().fromJson(defaultConfig, DefaultTranslateConfigBean.class);

                TranslateModifyRvAdapter.SelectItem selectItemChannel = new TranslateModifyRvAdapter.SelectItem();
                selectItemChannel.setName(defaultTranslateConfigBean.getReceiveChannelName());
                selectItemChannel.setCode(defaultTranslateConfigBean.getReceiveChannel());

                TranslateModifyRvAdapter.SelectItem selectItemLanguage = new TranslateModifyRvAdapter.SelectItem();
                selectItemLanguage.setName(defaultTranslateConfigBean.getReceiveTargetLangName());
                selectItemLanguage.setCode(defaultTranslateConfigBean.getReceiveTargetLang());
                saveAutoTranslateSetting(selectItemChannel, selectItemLanguage);
            }
            // A setting that exists but has no language name sends the user to the settings screen
            // before any request is made.
            if (translateEntity != null && TextUtils.isEmpty(translateEntity.getTranslateLanguageName())) {
                AppToast.showToast(getString(R.string.chat_translate_setting_tips1_1));
                TranslateSettingActivity.start(ChatActivity.this, chatId);
                return;
            }

            TranslateTaskManager.getInstance().translate(currentUserUid, chatId, msgBean, false, false);

        } else {
            //标记不再翻译
            msgBean.setTranslateStatus(2);
        }
        // The row is redrawn in every case so the new translate status shows at once.
        notifyMsgChanged(msgBean);
    }

    /**
     * A null channel or language item is stored as empty strings, and the task manager is
     * refreshed so pending translations use the new values.
     */
    public final void saveAutoTranslateSetting(TranslateModifyRvAdapter.SelectItem selectItemChannels, TranslateModifyRvAdapter.SelectItem selectItemLanguage) {
        TranslateEntity translateEntity = new TranslateEntity();
        translateEntity.setTranslateChannelCode(selectItemChannels == null ? "" : selectItemChannels.getCode());
        translateEntity.setTranslateChannelName(selectItemChannels == null ? "" : selectItemChannels.getName());
        translateEntity.setTranslateLanguageCode(selectItemLanguage == null ? "" : selectItemLanguage.getCode());
        translateEntity.setTranslateLanguageName(selectItemLanguage == null ? "" : selectItemLanguage.getName());
        // 保存翻译设置
        TranslateManager.getInstance().updateAutoTranslateSetting(currentUserUid, chatId, translateEntity);
        //刷新翻译状态
        TranslateTaskManager.getInstance().refreshSettings(currentUserUid, chatId);
    }


    /**
     * Re-read in onResume and whenever another screen announces a send-config change for this
     * chat, so the translate icon follows settings changed elsewhere.
     */
    public final void refreshTranslateSetting() {
        // 刷新翻译按钮状态
        chatTranslateSetting = TranslateManager.getInstance().getChatTranslateSetting(currentUserUid, chatId);
        updateTranslateMenuIcon();
    }

    public final void updateTranslateMenuIcon() {
        if (mBinding == null || mBinding.chatBottomBar == null) return;
        mBinding.chatBottomBar.getTranslateMenuWidget().setImageResource(
                isTranslateOn() ? R.drawable.icon_chat_translator_open
                        : R.drawable.icon_chat_translator
        );


    }

    /**
     * Translation counts as on only when the global switch is set and this chat's setting exists
     * with translation open.
     */
    public boolean isTranslateOn() {
        return AppSwitches.translateSwitch && chatTranslateSetting != null && chatTranslateSetting.isOpenTranslate();
    }

    public abstract void onMsgAvatarLongPress(View avatar, MsgBean msgBean);

    /**
     * The media picker opens only after the server grants the "UPIMAGEVIDEOFILE" authority; a
     * refusal shows a toast.
     */
    public void onImageVideoClick() {
        checkAuthorityThen(o -> openMediaPicker(o), "UPIMAGEVIDEOFILE");
    }

    public void onFileUploadClick() {
        checkAuthorityThen(o -> openFileSelector(o), "UPFILE");
    }

    public abstract void onBottomBarAction();

    public abstract void onMsgSelectedAction(MsgBean msgBean);

    public abstract void onMultiSelectChangedAction(boolean multiSelectMode);

    public abstract void onHeaderRightAction();

    public abstract void onMsgClickAction(MsgBean msgBean);

    public abstract void onMsgActionRequested(MsgBean msgBean);

    /**
     * Recall is allowed while the time since sending is within the configured limit. Sent at
     * 10,000 and checked at 70,000 with a limit of 120,000, elapsed 60,000 passes; a missing or
     * zero limit returns false.
     */
    public boolean canRecallWithinTime(MsgBean msgBean, BootInfo bootInfo) {
        long elapsed = Clock.now() - msgBean.getLocalSendTime();
        if (bootInfo == null) {
            bootInfo = AppPreferences.getInstance().getBootInfo();
        }
        long messageRecallTimeMilli;
        if (bootInfo != null && bootInfo.getConfigInfo() != null) {
            messageRecallTimeMilli = bootInfo.getConfigInfo().getMessageRecallTimeMilli();
        } else {
            messageRecallTimeMilli = 0L;
        }
        if (messageRecallTimeMilli == 0L) {
            return false;
        }
        return elapsed <= messageRecallTimeMilli;
    }

    /**
     * View status 500 means the tap was on a quote, so the quoted message is loaded by its alias
     * and the method returns if it is missing. A message without a file path opens nothing.
     */
    public final void previewMsgImages(int imageViewStatus, MsgBean msgBean) {
        if (imageViewStatus == 500) {
            //加载被引用的消息
            msgBean = ImChatSdk.getInstance().getMessageByAlias(chatId, msgBean.getQuoteID());
            if (msgBean == null) return;
        }
        if (msgBean.getFilePath() != null) {
            MsgBean originMsg = msgBean;
            //获取全部聊天图片预览
            ImChatSdk.getInstance().loadMediaMsgs(chatId, 0, new HashSet<>(),
                    msgBeans -> showImagePreview(originMsg, msgBeans));
        }
    }

    private void showImagePreview(MsgBean msgBean, List<MsgBean> list) {
        List<PreviewItem> previewItems = new ArrayList<>();
        for (MsgBean item : list) {
            Pair<String, String> fileInfo = MsgContentHelper.getFileInfo(item);
            // Type 2 rows open as videos; every other row in the media list opens as an image with
            // its thumbnail URL.
            boolean isVideo = item.getMessageType() == 2;
            previewItems.add(new PreviewItem(MsgContentHelper.getThumbUrl(item.getThumbPath()), fileInfo.second, isVideo));
        }
        // The start index is found by fp in the loaded list; when it is missing, the item count is
        // passed as the start index.
        int index = list.stream().map(MsgBean::getFp).collect(Collectors.toList()).indexOf(msgBean.getFp());
        MediaPreviewer.preview(this, previewItems, index < 0 ? previewItems.size() : index);
    }

    /**
     * Adapter positions can be stale after removals, so out-of-range positions return null and the
     * click handlers stop there.
     */
    public final MsgBean getMsgAt(int position) {
        if (position >= msgList.size() || position < 0) {
            return null;
        }
        return msgList.get(position);
    }

    /**
     * Scrolls the target row to one third of the list's height from the top; with a height of 1200
     * the offset is 400. Then it waits at least 800 ms, or the given delay if longer, before
     * flashing the row, so a delay of 500 becomes 800.
     */
    public final void scrollToAnimatePosition(int position, long delay) {
        if (mBinding == null || mBinding.chatRv == null || chatAdapter == null) {
            LogUtil.wTag("ChatActivity", "notifyAdapterAnimationPosition: RecyclerView或Adapter为空");
            hideDialog();
            return;
        }
        //校验position越界
        if (position < 0 || position >= chatAdapter.getItemCount()) {
            LogUtil.wTag("ChatActivity", "notifyAdapterAnimationPosition: position越界，position=" +
                    position + ", itemCount=" + chatAdapter.getItemCount());
            hideDialog();
            return;
        }

        LogUtil.dTag("ChatActivity", "notifyAdapterAnimationPosition: 开始定位并执行动画，position=" + position);

        // 先停止RecyclerView的滚动
        mBinding.chatRv.stopScroll();

        if (chatLayoutManager != null) {
            // 使用RecyclerView高度的1/3作为偏移量
            int recyclerViewHeight = mBinding.chatRv.getHeight();
            int offset = recyclerViewHeight / 3;

            chatLayoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            // 降级方案：直接滚动到目标位置
            mBinding.chatRv.scrollToPosition(position);
        }
        // 等待滚动完成和布局稳定后执行动画
        waitForScrollAndLayoutCompleteDelayed(position, Math.max(delay, 800L), 0L);
    }

    /**
     * The position comes from indexOf on msgList, which relies on MsgBean.equals; callers may pass
     * the same bean or an equal copy from a callback.
     */
    public final void notifyMsgChanged(MsgBean msgBean) {
        if (msgBean != null && chatAdapter != null) {
            chatAdapter.notifyItemChanged(msgList.indexOf(msgBean));
        }
    }

    public abstract boolean handleMsgReceived(MsgBean msgBean, String to);

    /**
     * locateMsg and loadMsgsAround in mode 2 insert whatever this returns right after the target
     * row; subclasses supply the row.
     */
    public MsgBean createPlaceholderMsg() {
        return null;
    }

    /**
     * The first height seen is the baseline. Any other height records the keyboard height as
     * baseline minus current, so 2000 and 1200 give 800; returning to the baseline after a smaller
     * height reports the keyboard as hidden to the bottom bar.
     */
    private void onKeyboardLayoutChanged() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int height = r.height();
        if (initialWindowHeight == 0) {
            initialWindowHeight = height;
        } else if (initialWindowHeight != height) {
            softKeyboardHeight = initialWindowHeight - height;
            System.out.println("SoftKeyboard height = " + softKeyboardHeight);
        } else if (height > lastWindowHeight) {
            System.out.println("软键盘消失");
            if (mBinding != null && mBinding.chatBottomBar != null) {
                mBinding.chatBottomBar.onKeyboardHidden();
            }
        }
        lastWindowHeight = height;
    }

    /**
     * If the store does not hold fp, the dialog opened by locateMsg is closed with a not-found
     * toast. Otherwise the history from fp onward is read on an IO thread.
     */
    public void loadMsgsAround(String chatId, String fp, long time, int mode) {
        if (!MessageStore.getInstance().hasMessage(chatId, fp)) {
            hideDialog();
            AppToast.showToast(R.string.message_not_found);
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<MsgBean>>() {

            @Override
            public List<MsgBean> doInBackground() {
                long time1 = System.currentTimeMillis();
                // Mode 1 drops every message before the first locate marker, so the result starts
                // at that marker; if there is no marker, all rows are dropped and the result is
                // empty.
                if (mode == 1) {
                    List<MsgBean> msgBeans = new ArrayList<>();
                    List<MsgBean> list = ImChatSdk.getInstance().loadHistory(true, chatId, fp, time);
                    for (int i = 0; i < list.size(); i++) {
                        MsgBean msg = list.get(i);
                        if (msg.getMessageType() == 0 && MsgLocateChecker.isLocateMarker(msg)) {
                            break;
                        }
                        msgBeans.add(msg);
                    }
                    list.removeAll(msgBeans);
                    return list;
                } else {
                    List<MsgBean> list = ImChatSdk.getInstance().loadHistory(true, chatId, fp, time);
                    new StringBuilder().append("查出某消息到现在消息的数据库读取时间:").append(System.currentTimeMillis() - time1);
                    return list;
                }
            }

            @Override
            public void onSuccess(List<MsgBean> result) {
                // The loaded messages replace the list; mode 2 then puts its placeholder after the
                // first, and the adapter is told before scrolling.
                msgList.clear();
                // Position 0 is then the loaded target (or the marker in mode 1), which is the row
                // scrollToAnimatePosition flashes.
                msgList.addAll(0, result);
                if (mode == 2) {
                    MsgBean msgBean = createPlaceholderMsg();
                    msgList.add(1, msgBean);
                }
                chatAdapter.notifyDataSetChanged();

                scrollToAnimatePosition(0, 500L);
            }

            @Override
            public void onCancel() {
                hideDialog();
            }

            @Override
            public void onFail(Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Hook run when a link delete fails with code 41008 or the link editor reports a duplicate.
     */
    public void onLinkAccessDenied() {
    }

    private void onBackClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onCancelClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onHeaderRightClick(View v) {
        onHeaderRightAction();
    }

    private void onScheduleDeleteClick(View v) {
        showScheduleDeletePicker();
    }

    private void onMergeForwardClick(View v) {
        forwardMsgs(true);
    }

    private void onSingleForwardClick(View v) {
        forwardMsgs(false);
    }

    /**
     * A batch delete passes true for the sent flag. A single delete counts the message as sent
     * unless its status is -1 or 1, and passes whether this user sent it. The confirm choice picks
     * between local and server deletion.
     */
    public void showDeleteConfirm(boolean isMultiple, MsgBean msgBean, List<MsgBean> list) {
        MessageDeleteConfirmPopup popup;
        if (isMultiple) {
            popup = new MessageDeleteConfirmPopup(this, true, isGroupChat, getMemberRole());
        } else {
            popup = new MessageDeleteConfirmPopup(this, msgBean.getSendStatus() != -1 && msgBean.getSendStatus() != 1, msgBean.isMeSend(), isGroupChat, getMemberRole());
        }

        new XPopup.Builder(this)
                .dismissOnTouchOutside(false).asCustom(popup).show();
        popup.setOnConfirmClickListener(isDelete -> {
            deleteMsgsOrOne(isMultiple, list, msgBean, isDelete);
        });
    }

    /**
     * Routes the confirm result to batch or single deletion; isDelete becomes the deleteServer
     * flag of either call.
     */
    private void deleteMsgsOrOne(boolean isMultiple, List<MsgBean> list, MsgBean msgBean, boolean isDelete) {
        if (isMultiple) {
            deleteMsgs(list, isDelete);
        } else {
            deleteMsg(msgBean, isDelete);
        }
    }

    /**
     * An empty default load means the chat is empty now, so the dedupe map and the list are both
     * cleared and the refresh spinner stops.
     */
    public void handleLoadedMsgs(List<MsgBean> list, boolean isDefaultLoaded) {
        if (isDefaultLoaded && list.isEmpty()) {
            handledFpMap.clear();
            msgList.clear();
            chatAdapter.notifyDataSetChanged();
            mBinding.chatRefresh.finishRefresh();
            return;
        }

        // 取出列表中重复的数据
        Iterator<MsgBean> iterator = list.iterator();
        // Each loaded fp is marked as handled so a socket copy is ignored later, and rows already
        // in msgList (by equals) are dropped before the page is prepended.
        while (iterator.hasNext()) {
            MsgBean msg = iterator.next();
            if (!handledFpMap.containsKey(msg.getFp())) {
                handledFpMap.put(msg.getFp(), "1");
            }
            if (msgList.contains(msg)) {
                iterator.remove();
            }
        }

        // Older pages go in at index 0; a default load then jumps to the newest row.
        msgList.addAll(0, list);
        chatAdapter.notifyItemRangeInserted(0, list.size());

        if (isDefaultLoaded) {
            mBinding.chatRv.scrollToPosition(msgList.size() - 1);
        } else {
            // The rows after the inserted block are redrawn: with 20 new rows, 21 items starting
            // at position 20 are refreshed.
            chatAdapter.notifyItemRangeChanged(list.size(), list.size() + 1);
        }
        mBinding.chatRefresh.finishRefresh();
        // When entering on a specific message, the subclass is told only after the list has
        // finished layout, so positions are valid when it locates the target.
        if (comeInWithPosition) {
            runWhenRecyclerReady(() -> onLocalMsgsReady(isDefaultLoaded));
        } else {
            onMsgsLoaded(isDefaultLoaded);
        }
    }

    private void onLocalMsgsReady(boolean isDefaultLoaded) {
        LogUtil.dTag("ChatActivity", "handleHistoryMsgList: 本地消息加载完成，RecyclerView已就绪，开始执行定位逻辑，isFirst=" + isDefaultLoaded);
        onMsgsLoaded(isDefaultLoaded);
    }

    /**
     * The result callback removes the row by fp on success or shows a failure toast, and closes
     * the loading dialog either way.
     */
    public void deleteMsg(MsgBean msgBean, boolean deleteServer) {
        showLoadingDialog("");
        checkUploadStatus(msgBean);
        ImChatSdk.getInstance().deleteMsg(msgBean,
                deleteServer, (fp, result) -> {
                    handleDeleteResult(fp, result);
                });
    }

    /**
     * Rows are removed one by one by fp only after the store reports success, and the whole batch
     * then leaves multi-select.
     */
    public void deleteMsgs(List<MsgBean> list, boolean deleteServer) {
        showLoadingDialog("");
        for (MsgBean msgBean : list) {
            checkUploadStatus(msgBean);
        }
        ImChatSdk.getInstance().deleteMsgs(list
                , deleteServer, (fps, result) -> {
                    handleBatchDeleteResult(fps, result);
                });
    }

    private void handleWithdrawResult(String fp, boolean success) {
        hideDialog();
        if (success) {
            removeMsgByFp(fp);
        } else {
            AppToast.showToast(R.string.chat_message_toast_withdraw_fail);
        }
    }

    private void handleDeleteResult(String fp, boolean success) {
        hideDialog();
        if (success) {
            removeMsgByFp(fp);
        } else {
            AppToast.showToast(R.string.chat_message_toast_delete_fail);
        }
    }

    private void handleBatchDeleteResult(List<String> fps, boolean success) {
        if (success) {
            for (String fp : fps) {
                removeMsgByFp(fp);
            }
            exitMultiSelect();
        } else {
            AppToast.showToast(R.string.chat_message_toast_delete_fail);
        }
        hideDialog();
    }


    /**
     * The IO-thread step either merges server rows into the current list or computes a DiffUtil
     * result. The main-thread step then applies that result and tells the subclass.
     * doScheduleDelete also reuses this path, with a slice of the current list as input.
     */
    public void handleRemoteHistory(List<MsgBean> msgBeans) {
        // 在后台线程完成Diff计算
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Pair<Boolean, DiffUtil.DiffResult>>() {

            @Override
            public Pair<Boolean, DiffUtil.DiffResult> doInBackground() {
                // 需要定位到特定消息，且该消息不在远程返回的列表中时，使用合并更新策略
                if (comeInWithPosition && !TextUtils.isEmpty(positionMsgFp) && !msgList.isEmpty()) {
                    // 检查定位消息是否在远程返回的列表中
                    boolean foundInRemote = false;
                    // The merge path runs only when entering on a message whose fp is absent from
                    // this server page; otherwise the server page replaces the list.
                    for (MsgBean msg : msgBeans) {
                        if (msg.getFp().equals(positionMsgFp)) {
                            foundInRemote = true;
                            break;
                        }
                    }

                    if (!foundInRemote) {
                        LogUtil.dTag("ChatActivity", "handleRemoteHistoryMsgList: 定位消息不在远程列表中，采用合并更新策略");
                        // 创建本地消息的Map，用于快速查找
                        Map<String, MsgBean> localMsgMap = new HashMap<>();
                        for (MsgBean msg : msgList) {
                            localMsgMap.put(msg.getFp(), msg);
                        }

                        // 合并更新：远程有相同fp的消息，则替换本地的
                        int updateCount = 0;
                        // Merging swaps matching rows in place by fp and keeps local rows the
                        // server page lacks, so the target message stays in the list. For example,
                        // local A, B, T and remote B' give A, B', T.
                        for (MsgBean remoteMsg : msgBeans) {
                            if (localMsgMap.containsKey(remoteMsg.getFp())) {
                                for (int i = 0; i < msgList.size(); i++) {
                                    if (msgList.get(i).getFp().equals(remoteMsg.getFp())) {
                                        msgList.set(i, remoteMsg);
                                        updateCount++;
                                        break;
                                    }
                                }
                            }
                        }

                        LogUtil.dTag("ChatActivity", "handleRemoteHistoryMsgList: 合并更新完成，更新了 " + updateCount + " 条消息");

                        // 更新handledFpMap
                        handledFpMap.clear();
                        // The dedupe map is rebuilt from the merged list so it matches exactly
                        // what is on screen.
                        for (MsgBean msg : msgList) {
                            handledFpMap.put(msg.getFp(), "1");
                        }

                        // 不需要Diff
                        return new Pair<>(false, null);
                    }
                }

                // 1.判断当前滑动位置是否是最底部
                boolean bedBottom = msgList.isEmpty() ||
                        ((LinearLayoutManager) mBinding.chatRv.getLayoutManager())
                                .findLastVisibleItemPosition() == msgList.size() - 1;

                // 2.重置已处理的消息FP表
                handledFpMap.clear();

                // 3.旧列表数据
                List<MsgBean> oldList = new CopyOnWriteArrayList<>(msgList);

                // 4.清除空文本消息
                List<MsgBean> removeList = new ArrayList<>(msgBeans.size());

                // Every remote fp is marked as handled. Text messages whose JSON content has no
                // text are collected and removed from the remote list before diffing, so they
                // never appear.
                for (int i = msgBeans.size() - 1; i >= 0; i--) {
                    if (!handledFpMap.containsKey(msgBeans.get(i).getFp())) {
                        handledFpMap.put(msgBeans.get(i).getFp(), "1");
                    }
                    if (msgBeans.get(i).getMessageType() == 0) {
                        MsgBean.TxtContent txtContent = new Gson().fromJson(msgBeans.get(i).getContent(), MsgBean.TxtContent.class);
                        if (txtContent == null || TextUtils.isEmpty(txtContent.getmContent())) {
                            removeList.add(msgBeans.get(i));
                        }
                    }
                }

                if (removeList.size() > 0) {
                    for (MsgBean msgBean : removeList) {
                        msgBeans.remove(msgBean);
                    }
                }

                // 5. 计算Diff（在后台线程）
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatListDiffCallBack(oldList, msgBeans), true);

                // The first value records whether the user was at the bottom before the update, so
                // onSuccess can keep the view pinned there.
                return new Pair<>(bedBottom, diffResult);
            }

            @Override
            public void onSuccess(Pair<Boolean, DiffUtil.DiffResult> result) {
                // A null diff marks the merge path. msgList was already changed in place, so the
                // adapter is fully refreshed.
                if (result.second == null) {
                    // 合并更新策略，直接刷新列表
                    LogUtil.dTag("ChatActivity", "handleRemoteHistoryMsgList onSuccess: 采用了合并更新策略，刷新列表并执行定位");
                    chatAdapter.notifyDataSetChanged();

                    // 等待RecyclerView完成渲染后再执行定位逻辑
                    runWhenRecyclerReady(this::refreshAfterMerge);
                    return;
                }
                // 6. 更新消息列表 on the main thread, the diff dispatched with it
                msgList.clear();
                // The server page replaces the whole list, including rows that exist only locally;
                // the diff is dispatched right after so the adapter matches the new contents.
                msgList.addAll(msgBeans);
                // 标准Diff更新
                result.second.dispatchUpdatesTo(chatAdapter);

                // 滚动到底部（如果需要）
                if (result.first && !msgList.isEmpty()) {
                    // The list only jumps to the newest row when the user was already at the
                    // bottom, so someone reading older messages is not moved.
                    mBinding.chatRv.scrollToPosition(msgList.size() - 1);
                }
                // 等待RecyclerView完成布局后，再执行定位逻辑
                if (comeInWithPosition) {
                    runWhenRecyclerReady(this::refreshAfterRemote);
                } else {
                    onMsgsLoaded(false);
                }
            }

            private void refreshAfterMerge() {
                LogUtil.dTag("ChatActivity", "handleRemoteHistoryMsgList: 合并更新后RecyclerView已就绪，开始执行定位逻辑");
                onMsgsLoaded(false);
            }

            private void refreshAfterRemote() {
                LogUtil.dTag("ChatActivity", "handleRemoteHistoryMsgList: 远程更新后RecyclerView已就绪，开始执行定位逻辑");
                onMsgsLoaded(false);
            }
        });
    }

    public final void deleteLink(ChatLinkRvAdapter.LinkItem item) {
        showLoadingDialog("");

        // On success the item is removed from linkList and the settings popup is closed; on
        // failure, code 41008 also runs onLinkAccessDenied after the toast.
        ImChatSdk.getInstance().deleteChatLink(chatId, item.getLink().getTagId(), isGroupChat, new ChatLinkCallback() {
            @Override
            public void onSuccess(ChatLinkGetListApi.ChatLinkDTO result) {
                hideDialog();
                linkList.remove(item);
                linkAdapter.notifyDataSetChanged();
                dismissLinksPopup();
                AppToast.showToast(R.string.chat_link_toast_delete_success);
            }

            @Override
            public void onFail(int errorCode, String message) {
                hideDialog();
                AppToast.showToast(ErrorCodeMessages.getInstance().getMessageOrDefault(errorCode, message));
                if (errorCode == 41008) {
                    onLinkAccessDenied();
                }
            }
        });
    }

    /**
     * Sets the unread count to 0 for the conversation found in the local database; both callbacks
     * ignore the result.
     */
    public final void resetUnreadCount(ConversationEntity entity) {
        ImChatSdk.getInstance().updateConversation(entity, 0, true, new ConversationCallback() {
            @Override
            public void onSuccess(ConversationEntity conversation) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * A single forward starts the picker with action 274 and expects no result; batch forwards use
     * action 275 through the launcher, so the selection can be cleared on RESULT_OK.
     */
    public final void forwardMsgToContact(MsgBean msgBean) {
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra("action", 274);
        intent.putExtra("chatId", chatId);
        intent.putExtra("msgFp", msgBean.getFp());
        intent.putExtra("isGroupMsg", isGroupChat);
        startActivity(intent);
    }

    private void forwardMsgsToContacts(ArrayList<String> fpList, boolean isMergeForward) {
        openContactsSelect(fpList, isMergeForward);
    }

    /**
     * The extras carry the fp list and the merge flag; the picker resolves the messages from
     * chatId and those fps.
     */
    public void openContactsSelect(ArrayList<String> fpList, boolean isMergeForward) {
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra("action", 275);
        intent.putExtra("chatId", chatId);
        intent.putExtra("msgFpList", fpList); // 转发消息的fp列表
        intent.putExtra("isGroupMsg", isGroupChat);
        intent.putExtra("isMergeMsg", isMergeForward); // 是否是合并转发消息
        contactsSelectLauncher.launch(intent);
    }

    private void onContactsSelectResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            exitMultiSelect();
        }
    }

    /**
     * When sending is not allowed, nothing is sent. Otherwise each returned path becomes its own
     * file message sent in order.
     */
    private void onFileSelectorResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("pathList");
                if (pathList != null) {
                    if (!canSendMsg()) {
                        return;
                    }
                    for (String path : pathList) {
                        FileMsgContent content = FileMsgContent.obtain(FileUtil.toFile(path).getPath());
                        sendMsg(MsgBean.obtainFileMsg(chatId, isGroupChat ? 1 : 0, content));
                    }
                }
            }
        }
    }

    /**
     * Only selected messages in a sent state and of a forwardable type are kept. If any were left
     * out, a tip is shown and confirming forwards the rest; with five selected and one failed,
     * four are forwarded.
     */
    public final void forwardMsgs(boolean isMergeForward) {
        ArrayList<String> msgFpList = new ArrayList<>();
        for (MsgBean msgBean : chatAdapter.getSelectedMsgs()) {
            if (isSendingState(msgBean) && isForwardableType(msgBean)) {
                msgFpList.add(msgBean.getFp());
            }
        }
        if (msgFpList.size() != chatAdapter.getSelectedMsgs().size()) {
            ForwardHasNotSupportTipsPopup popup = new ForwardHasNotSupportTipsPopup(this);
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false).asCustom(popup).show();
            popup.setOnConfirmClickListener(() -> forwardMsgsToContacts(msgFpList, isMergeForward));
            return;
        }

        openContactsSelect(msgFpList, isMergeForward);
    }

    /**
     * Lists the message types that can be forwarded; the same types, plus 6, are the ones
     * resendMsg and showQuote handle.
     */
    public final boolean isForwardableType(MsgBean msgBean) {
        int messageType = msgBean.getMessageType();
        return messageType == 0 || messageType == 1 || messageType == 2 || messageType == 3
                || messageType == 4 || messageType == 5 || messageType == 10 || messageType == 12
                || messageType == 18 || messageType == 21;
    }

    /**
     * Scans from the newest row and removes only the first match. The adapter is not notified
     * here, so callers must refresh; every scanned row must have a non-null server id.
     */
    public final void removeMsgBySMsgId(String sMsgId) {
        if (TextUtils.isEmpty(sMsgId)) return;
        if (msgList.isEmpty()) return;
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getsMsgId().equals(sMsgId)) {
                handledFpMap.remove(msgList.get(i).getFp());
                msgList.remove(i);
                return;
            }
        }
    }

    /**
     * Also cancels the send-timeout timer for fp, so a message removed before a reply does not
     * later time out. The first match from the end is removed and the adapter fully refreshed.
     */
    public final void removeMsgByFp(String fp) {
        if (TextUtils.isEmpty(fp)) return;
        if (msgList.isEmpty()) return;
        ImClientBootstrap.getInstance().getImClient().getMsgTimeoutTimerManager().remove(fp);
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(fp)) {
                handledFpMap.remove(msgList.get(i).getFp());
                msgList.remove(i);
                chatAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public final void openForwardDetail(MsgBean msgBean) {
        ForwardDetailActivity.start(this, chatId, msgBean.getFp(), isGroupChat);
    }

    /**
     * A failed message (status -1) offers a re-upload that resends it, a message still sending
     * (status 1) does nothing, and any other status opens the file details.
     */
    public final void openFileDetail(MsgBean msgBean) {

        if (msgBean.getSendStatus() == -1) {
            //弹窗提示重新发送
            FileReUploadPop pop = new FileReUploadPop(this).setOnReUploadListener(new FileReUploadPop.OnReUploadListener() {
                @Override
                public void onReUpload() {
                    resendMsg(msgBean);
                }
            });
            new XPopup.Builder(this)
                    .isLightStatusBar(!UiModeUtil.isDarkMode(this))
                    .dismissOnTouchOutside(false)
                    .isDarkTheme(UiModeUtil.isDarkMode(this))
                    .asCustom(pop).show();

        } else if (msgBean.getSendStatus() != 1) {
            Intent intent = new Intent(this, FileDetailActivity.class);
            intent.putExtra("chatId", chatId);
            intent.putExtra("msgFp", msgBean.getFp());
            intent.putExtra("isGroup", isGroupChat);
            startActivity(intent);
        }
    }

    /**
     * 检查上传状态
     */
    public final void checkUploadStatus(MsgBean msgBean) {
        if (msgBean != null && msgBean.isMeSend()) {
            msgBean.getUploadFileStatus();
        }
    }

    /**
     * Types 0 and 10 resend as text. Types 1, 2, 4 and 5 go through resendFailedMsg. Types 3, 6,
     * 12, 18 and 21 go through resendGameStickersMsg, which rebuilds type 21 content. Other types
     * are ignored.
     */
    public final void resendMsg(MsgBean msgBean) {
        int msgType = msgBean.getMessageType();
        switch (msgType) {
            case 0:
            case 10:
                sendTextMsg(null, null, msgBean, true);
                break;
            case 1:
            case 2:
            case 4:
            case 5:
                resendFailedMsg(msgBean);
                break;
            case 3:
            case 6:
            case 12:
            case 21:
            case 18:
                resendGameStickersMsg(msgBean);
                break;
            default:
                break;
        }
    }

    public final void resendFailedMsg(MsgBean msgBean) {
        removeMsgByFp(msgBean.getFp());
        msgBean.setLocalSendTime(Clock.now());
        msgBean.setSendStatus(1);
        // An upload status of 1 takes the save-and-notify path of resendGameStickersMsg, which
        // also clears the server id, instead of sendMessage.
        if (1 == msgBean.getUploadFileStatus()) {
            resendGameStickersMsg(msgBean);
            return;
        }

        sendMsg(msgBean);
    }

    /**
     * Goes through sendMessage with the true flag, while saveAndSendMsg uses saveAndNotify; media,
     * voice and file messages use this one.
     */
    public final void sendMsg(MsgBean msgBean) {
        prepareMsgForSend(msgBean);
        ImChatSdk.getInstance().sendMessage(msgBean, true);
    }

    public final void resendGameStickersMsg(MsgBean msgBean) {
        removeMsgByFp(msgBean.getFp());

        // A type 21 message is resent with a freshly generated result (dice for type 1, guess for
        // type 2) and ext "-1". Bytes, ext, result and the parsed message are all updated
        // together, and the adapter redraws that sticker by fp.
        if (21 == msgBean.getMessageType() && msgBean.getmGameStickersMsgContent() != null) {
            try {
                GameStickersMessage message = null;
                if (1 == msgBean.getmGameStickersMsgContent().getType()) {
                    message = GameStickersMessage.newBuilder()
                            .setType(msgBean.getmGameStickersMsgContent().getType())
                            .setResult("" + GameResultGenerator.randomDiceResult())
                            .setExt("-1")
                            .build();
                } else if (2 == msgBean.getmGameStickersMsgContent().getType()) {
                    message = GameStickersMessage.newBuilder()
                            .setType(msgBean.getmGameStickersMsgContent().getType())
                            .setResult("" + GameResultGenerator.randomGuessResult())
                            .setExt("-1")
                            .build();
                }
                if (null != message) {
                    msgBean.setContent(message.toByteArray());
                    msgBean.getmGameStickersMsgContent().setExt(message.getExt());
                    msgBean.getmGameStickersMsgContent().setResult(message.getResult());
                    msgBean.getmGameStickersMsgContent().setGameStickersMessage(message);
                    if (null != chatAdapter) {
                        chatAdapter.refreshGameSticker(msgBean.getFp());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clearing the server id and resetting status and send time makes the store treat the row
        // as a new outgoing message.
        msgBean.setsMsgId("");
        msgBean.setSendStatus(1);
        msgBean.setLocalSendTime(Clock.now());
        saveAndSendMsg(msgBean);
    }

    /**
     * Every outgoing message gets status 1, and an fp if it has none, because all later status,
     * read and translate updates find rows by fp.
     */
    public final void prepareMsgForSend(MsgBean msgBean) {
        msgBean.setSendStatus(1);
        if (TextUtils.isEmpty(msgBean.getFp())) {
            msgBean.setFp(MsgBean.getFpMsgId());
        }
    }

    public final void saveAndSendMsg(MsgBean msgBean) {
        prepareMsgForSend(msgBean);
        ImChatSdk.getInstance().saveAndNotify(msgBean);
    }

    /**
     * Red pack status is looked up by its id before anything opens; ChatRedPacketStatusCallback
     * receives the message and content to act on.
     */
    public final void openRedPack(MsgBean msgBean) {
        RedPackMsgContent msgContent = msgBean.getRedPackMsgContent();
        if (msgContent != null) {
            String redPacketId = msgContent.getRedId();
            HttpRequester.request(this, new RedPacketStatusApi().setRedPacketId(redPacketId),
                    new ChatRedPacketStatusCallback(this, new EmptyHttpListener<>(), redPacketId, msgBean, msgContent));
        }
    }

    public final void appendMsg(MsgBean msgBean) {
        // A type 8 message whose back content is not meant to be shown is dropped before being
        // recorded, so it is neither listed nor marked as handled.
        if (msgBean.getMessageType() == 8 && !msgBean.getBackMsgContent().isShow()) {
            return;
        }
        handledFpMap.put(msgBean.getFp(), "1");
        msgList.add(msgBean);
        chatAdapter.notifyItemInserted(msgList.size() > 0 ? msgList.size() - 1 : 0);
        // The view follows new rows only outside multi-select and while the user is at the bottom;
        // otherwise the scroll-to-bottom button stays available.
        if (!chatAdapter.isMultiSelectMode() && autoScrollToBottom && msgList.size() > 0) {
            mBinding.chatRv.scrollToPosition(msgList.size() - 1);
        }
    }

    private void notifyContentChangedAt(int i) {
        chatAdapter.notifyItemChanged(i);
    }

    public final void updateMsgContent(MsgBean msgBean) {
        // Updates for another chat are skipped, but only when both ids are non-empty, so a message
        // without a target id still matches by fp here.
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(msgBean.getTargetId()) && !chatId.equals(msgBean.getTargetId())) {
            return;
        }
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(msgBean.getFp())) {
                msgList.get(i).setContent(msgBean.getContent());
                msgList.get(i).setTextMsgContent(msgBean.getTextMsgContent());
                msgList.get(i).setTranslateStatus(msgBean.getTranslateStatus());
                if (null != chatAdapter) {
                    int index = i;
                    // The adapter call is posted to the UI thread because translation callbacks
                    // may arrive on other threads, while the row itself is changed right away.
                    runOnUiThread(() -> {
                        notifyContentChangedAt(index);
                    });
                }
                break;
            }
        }

    }

    private void notifyItemChangedAt(int i) {
        chatAdapter.notifyItemChanged(i);
    }

    private void notifyItemChangedAtUi(int index) {
        chatAdapter.notifyItemChanged(index);
    }

    /**
     * Besides the status, the send time is reset to now, and a non-empty server id is copied so
     * later recall and delete calls can address the message.
     */
    public final void updateMsgSendStatus(MsgBean msgBean, int sendStatus) {
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(msgBean.getTargetId()) && !chatId.equals(msgBean.getTargetId())) {
            return;
        }
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(msgBean.getFp())) {
                msgList.get(i).setSendStatus(sendStatus);
                msgList.get(i).setLocalSendTime(Clock.now());

                if (!TextUtils.isEmpty(msgBean.getsMsgId())) {
                    msgList.get(i).setsMsgId(msgBean.getsMsgId());
                }

                LogUtil.dTag("ChatActivity", "更新消息状态: fp=" + msgBean.getFp() + ", status=" + sendStatus + " ----->" + msgList.get(i));
                if (null != chatAdapter) {
                    int index = i;
                    runOnUiThread(() -> {
                        notifyItemChangedAt(index);
                    });
                }
                break;
            }
        }
    }

    /**
     * Same lookup as updateMsgSendStatus, but the send time is left as is and the translate status
     * is set as well.
     */
    public final void updateMsgStatusAndTranslate(MsgBean msgBean, int sendStatus, int msgStatusTranslate) {
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(msgBean.getTargetId()) && !chatId.equals(msgBean.getTargetId())) {
            return;
        }
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(msgBean.getFp())) {
                msgList.get(i).setSendStatus(sendStatus);
                msgList.get(i).setTranslateStatus(msgStatusTranslate);
                if (!TextUtils.isEmpty(msgBean.getsMsgId())) {
                    msgList.get(i).setsMsgId(msgBean.getsMsgId());
                }
                LogUtil.dTag("ChatActivity", "更新消息状态: fp=" + msgBean.getFp() + ", status=" + sendStatus + ", translateStatus=" + msgStatusTranslate + " ----->" + msgList.get(i));

                if (null != chatAdapter) {
                    int index = i;
                    runOnUiThread(() -> {
                        notifyItemChangedAtUi(index);
                    });
                }
                break;
            }
        }
    }

    @Override
    public void initView() {
        // Notification entries pass the chat in "sessionId", "chatName" and "senderAvatar"; other
        // launches use "chatId", "chatName" and "chatAvatar".
        if (getIntent().hasExtra("sessionId")) {
            chatId = getIntent().getExtras().getString("sessionId");
            chatName = getIntent().getExtras().getString("chatName");
            chatAvatar = getIntent().getExtras().getString("senderAvatar");
        } else {
            chatId = getIntent().getStringExtra("chatId");
            chatName = getIntent().getStringExtra("chatName");
            chatAvatar = getIntent().getStringExtra("chatAvatar");
        }

        comeInWithPosition = getIntent().getBooleanExtra("isComeInWithPosition", false);
        if (comeInWithPosition) {
            positionMsgFp = getIntent().getStringExtra("positionMsgFp");
            positionMsgTime = getIntent().getLongExtra("positionMsgTime", 0L);
        }

        // The uid falls back to an empty string when no user is saved; several later lookups are
        // keyed by it.
        currentUserInfo = AppPreferences.getInstance().getUserInfo();
        currentUserUid = currentUserInfo == null ? "" : currentUserInfo.getUserUid();
        // Boot info or its config may not be saved yet; the type is then null.
        BootInfo bootInfo = AppPreferences.getInstance().getBootInfo();
        ossConfigType = bootInfo == null || bootInfo.getConfigInfo() == null ? null : bootInfo.getConfigInfo().getOss_config_type();
        // chatId has to be known before this point, because loadLastMessage and the store calls
        // below all key on it.
        ImChatSdk.getInstance().setCurrentUid(chatId);
        // Seeding runs before the first loadMsgList so that the cached last message is in the
        // store when the first page is read.
        loadLastMessage();
        mBinding.chatBottomBar.bindRecyclerView(mBinding.chatRv).setContentView(mBinding.rlChatContentListRoot);

        headerBackIv = mBinding.getRoot().findViewById(R.id.header_left_back_iv);
        headerRightIconIv = mBinding.getRoot().findViewById(R.id.header_right_icon_iv);
        scheduleDeleteBt = mBinding.getRoot().findViewById(R.id.bt_schedule_delete);

        headerNicknameTv = mBinding.getRoot().findViewById(R.id.header_nickname_tv);
        headerIpTv = mBinding.getRoot().findViewById(R.id.header_ip_tv);
        headerCancelTv = mBinding.getRoot().findViewById(R.id.header_right_cancel_tv);


        onlineIv = mBinding.getRoot().findViewById(R.id.iv_online);
        connectStatusTv = mBinding.getRoot().findViewById(R.id.textView);

        // The adapter shares msgList itself, not a copy, and reads isGroupChat now, so subclasses
        // must set group mode before this runs.
        chatAdapter = new ChatListAdapter(msgList, chatId, isGroupChat, this);
        chatAdapter.setMyAvatar(currentUserInfo == null ? null : currentUserInfo.getAvatar());
        chatAdapter.setMyNickname(currentUserInfo == null ? null : currentUserInfo.getNickname());
        chatAdapter.setChatAvatar(chatAvatar);
        chatAdapter.setChatName(chatName);
        // For single chats, the friend's role names are read from the contact database and shown
        // by the adapter; a chat that is not a contact shows none.
        if (!isGroupChat) {
            ContactEntity contactEntity = ContactDaoManager.getInstance().getFriendInfo(currentUserUid, chatId);
            if (null != contactEntity) {
                Pair<String, String> role = new Pair<>(contactEntity.getRoleName(), contactEntity.getRoleNameEn());
                chatAdapter.setChatRole(role);
            }
        }
        chatLayoutManager = new CustomLinearLayoutManager(this);
        chatLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.chatRv.setLayoutManager(chatLayoutManager);

        mBinding.chatRv.setAdapter(chatAdapter);
        mBinding.chatRv.addItemDecoration(new RecycleViewDivider(this.getApplicationContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_chat, true));

        // Fixed size tells RecyclerView that item changes do not resize the list itself, which
        // lets it skip re-measuring on updates.
        mBinding.chatRv.setHasFixedSize(true);
        // 禁用默认动画以避免刷新闪烁
        disableItemAnimator();

        setupRecycledViewPool();
        // Registering before loadMsgList makes sure the first local and remote pages reach this
        // screen.
        ImChatSdk.getInstance().registerMsgListCallback(chatId, msgListCallback);
        loadMsgList(true, null);
        // The long-press menus open without a shadow, offset 20 dp across and 6 dp down from the
        // pressed view.
        popupBuilder = new XPopup.Builder(this).hasShadowBg(false).offsetX(SizeUtils.dp2px(20.0F)).offsetY(LayoutDirectionUtils.dpToPx(this, 6.0F));
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        // A saved draft is decoded with its mention data so the restored text keeps its @ spans.
        String content = DraftManager.getInstance().getDraft(chatId);
        if (!TextUtils.isEmpty(content)) {
            TextMsgContent textMsgContent = TextMsgContent.from(content);
            mBinding.chatBottomBar.setDraft(textMsgContent.getContent(), textMsgContent.getAtUsers());
        }
        // Entering the chat and adding both listeners here are paired with leaveChat and the
        // removals in onDestroy.
        ImChatSdk.getInstance().enterChat(chatId);
        MsgStatusDispatcher.getInstance().addStatusListener(msgStatusListener);
        TranslateTaskManager.getInstance().addListener(translateListener);

        mBinding.areaLink.setVisibility(linkAreaEnabled ? View.VISIBLE : View.GONE);
        if (linkAreaEnabled) {
            setupLinks();
            updateLinkViews();
        }
        // Call buttons stay visible when the boot config is missing and are hidden only when the
        // config says audio and video calls are not enabled (value other than 1).
        boolean isCallAllow = true;
        if (bootInfo != null && bootInfo.getConfigInfo() != null && bootInfo.getConfigInfo().getEnableAudioAndVideoCalls() != 1) {
            isCallAllow = false;
        }
        mBinding.chatBottomBar.getVideoCallMenuWidget().setVisibility(isCallAllow ? View.VISIBLE : View.GONE);
        mBinding.chatBottomBar.getVoiceCallMenuWidget().setVisibility(isCallAllow ? View.VISIBLE : View.GONE);

        chatTranslateSetting = TranslateManager.getInstance().getChatTranslateSetting(currentUserUid, chatId);

        // Starts the two-second read-report loop driven by sendReadHandler.
        sendReadHandler.sendEmptyMessageDelayed(0, 2000L);
        // The stored conversation, if any, is reset to zero unread as soon as it is opened.
        ConversationEntity conversationInfo = ConversationDbManager.getInstance().findConversation(chatId);
        if (conversationInfo != null) {
            resetUnreadCount(conversationInfo);
        }
        ImStateManager.getInstance().addConnectStatusCallback(connectStatusCallback);
    }

    /**
     * Sets per-view-type caps for recycled rows in a pool used only by this list; view types not
     * listed keep RecyclerView's default cap of 5.
     */
    public final void setupRecycledViewPool() {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 20);
        pool.setMaxRecycledViews(10, 20);
        pool.setMaxRecycledViews(1, 10);
        pool.setMaxRecycledViews(2, 5);
        pool.setMaxRecycledViews(3, 10);
        pool.setMaxRecycledViews(4, 15);
        pool.setMaxRecycledViews(5, 10);
        pool.setMaxRecycledViews(6, 8);
        pool.setMaxRecycledViews(8, 8);
        pool.setMaxRecycledViews(8, 8);
        pool.setMaxRecycledViews(9, 8);
        pool.setMaxRecycledViews(15, 8);
        pool.setMaxRecycledViews(12, 8);
        pool.setMaxRecycledViews(16, 8);
        pool.setMaxRecycledViews(18, 8);
        pool.setMaxRecycledViews(19, 20);
        pool.setMaxRecycledViews(20, 8);
        pool.setMaxRecycledViews(21, 8);
        pool.setMaxRecycledViews(500, 8);
        mBinding.chatRv.setRecycledViewPool(pool);
    }

    /**
     * Removing the animator avoids flicker on refresh; once it is gone, checkRecyclerReady skips
     * its animation wait unless another animator is set later.
     */
    public final void disableItemAnimator() {
        if (mBinding.chatRv.getItemAnimator() == null) {
            return;
        }
        mBinding.chatRv.setItemAnimator(null);
    }

    /**
     * 初始化链接区
     */
    public final void setupLinks() {
        // Link clicks reach openChatLink with the adapter position; the add item is placed first
        // before any server links arrive.
        linkAdapter = new ChatLinkRvAdapter(linkList);
        linkAdapter.setOnItemClickListener((adapter1, view, position) -> onLinkItemClick(adapter1, view, position));

        mBinding.rvLink.setAdapter(linkAdapter);

        mBinding.rvLink.addItemDecoration(new XLinearBuilder(this).setSpacing(10.0F).setShowLastLine(true).setColor(Color.TRANSPARENT).build());
        linkList.add(addLinkItem);
        linkAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the callback once the list has no running animation and is not computing layout, trying
     * up to 10 times before forcing it.
     */
    public final void runWhenRecyclerReady(Runnable callback) {
        waitForRecyclerReady(callback, 0);
    }

    /**
     * When the list is missing, the callback runs at once. After 10 retries it also runs, so the
     * subclass is told even if layout never settles.
     */
    public final void waitForRecyclerReady(Runnable callback, int retryCount) {
        if (mBinding == null || mBinding.chatRv == null) {
            LogUtil.wTag("ChatActivity", "waitForRecyclerViewReady: RecyclerView为空，直接执行回调");
            if (callback != null) {
                callback.run();
            }
            return;
        }

        // 最大重试次数
        if (retryCount >= 10) {
            LogUtil.wTag("ChatActivity", "waitForRecyclerViewReady: 达到最大重试次数，强制执行回调");
            if (callback != null) {
                callback.run();
            }
            return;
        }

        // Each check is posted to the list's message queue, so it runs after the layout pass
        // already queued.
        mBinding.chatRv.post(() -> checkRecyclerReady(callback, retryCount));
    }

    /**
     * If the binding is gone by the time this runs, the callback is dropped instead of being
     * called on a dead screen.
     */
    private void checkRecyclerReady(Runnable callback, int retryCount) {
        if (mBinding == null || mBinding.chatRv == null) {
            LogUtil.wTag("ChatActivity", "waitForRecyclerViewReady: RecyclerView已被销毁");
            return;
        }
        RecyclerView.ItemAnimator itemAnimator = mBinding.chatRv.getItemAnimator();
        if (itemAnimator != null && itemAnimator.isRunning()) {
            LogUtil.dTag("ChatActivity", "waitForRecyclerViewReady: ItemAnimator正在运行，等待动画结束");
            // A running animation hands the callback to ChatAnimationsFinishedListener instead of
            // checking again.
            itemAnimator.isRunning(new ChatAnimationsFinishedListener(this, callback));
        } else if (mBinding.chatRv.isComputingLayout()) {
            // Layout still in progress goes back through waitForRecyclerReady with the count
            // raised by one, so the retry limit applies.
            LogUtil.dTag("ChatActivity", "waitForRecyclerViewReady: RecyclerView正在计算布局，等待布局完成，重试次数: " + retryCount);
            mBinding.chatRv.post(() -> waitForRecyclerReady(callback, retryCount + 1));
        } else {
            LogUtil.dTag("ChatActivity", "waitForRecyclerViewReady: RecyclerView已就绪，执行回调");
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * Checks every 150 ms, counting 150 per check in elapsed. With a minimum of 800 and a row
     * ready at once, checks run at elapsed 0, 150, … 750, and the flash fires at 900. At 3000 the
     * flash is forced.
     */
    public final void waitForScrollAndLayoutCompleteDelayed(int position, long minDelay, long elapsed) {
        if (mBinding == null || mBinding.chatRv == null || chatAdapter == null) {
            LogUtil.wTag("ChatActivity", "waitForScrollAndLayoutComplete: RecyclerView或Adapter为空");
            hideDialog();
            return;
        }
        if (elapsed >= 3000L) {
            LogUtil.wTag("ChatActivity", "waitForScrollAndLayoutComplete: 超时，强制执行动画，elapsed=" + elapsed + "ms");
            executeFlickerAnimation(position);
            return;
        }
        // elapsed counts checks rather than clock time, so the 3000 limit is reached after about
        // twenty 150 ms posts whether or not the list is ready.
        mBinding.chatRv.postDelayed(() -> checkScrollAndLayoutComplete(elapsed, position, minDelay), 150L);
    }

    private void checkScrollAndLayoutComplete(long elapsed, int position, long minDelay) {
        if (mBinding == null || mBinding.chatRv == null || chatLayoutManager == null) {
            LogUtil.wTag("ChatActivity", "waitForScrollAndLayoutComplete: RecyclerView已被销毁");
            hideDialog();
            return;
        }
        // While the list is still moving, the check does not touch the row and waits another 150
        // ms.
        if (mBinding.chatRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            LogUtil.dTag("ChatActivity", "waitForScrollAndLayoutComplete: RecyclerView仍在滚动，继续等待，elapsed=" + elapsed + "ms");
            waitForScrollAndLayoutCompleteDelayed(position, minDelay, elapsed + 150L);
            return;
        }
        // The row counts as ready when the layout manager has a view for it with a height above
        // zero; only then does the minimum wait apply.
        View targetView = chatLayoutManager.findViewByPosition(position);
        if (targetView != null && targetView.getHeight() > 0) {
            if (elapsed >= minDelay) {
                LogUtil.dTag("ChatActivity", "waitForScrollAndLayoutComplete: 目标View已就绪且等待时间充足，执行动画，elapsed=" + elapsed + "ms");
                executeFlickerAnimation(position);
            } else {
                LogUtil.dTag("ChatActivity", "waitForScrollAndLayoutComplete: 目标View已就绪，但需再等待" + (minDelay - elapsed) + "ms以确保稳定");
                waitForScrollAndLayoutCompleteDelayed(position, minDelay, elapsed + 150L);
            }
        } else {
            LogUtil.dTag("ChatActivity", "waitForScrollAndLayoutComplete: 目标View未就绪(" + (targetView == null ? "View为null" : "高度为0") + ")，继续等待，elapsed=" + elapsed + "ms");
            waitForScrollAndLayoutCompleteDelayed(position, minDelay, elapsed + 150L);
        }
    }

    /**
     * Flashes the row through the adapter and closes the loading dialog opened by locateMsg,
     * including on the error paths above.
     */
    public final void executeFlickerAnimation(int position) {
        if (mBinding == null || mBinding.chatRv == null || chatAdapter == null) {
            LogUtil.wTag("ChatActivity", "executeFlickerAnimation: RecyclerView或Adapter为空");
            hideDialog();
            return;
        }
        if (position < 0 || position >= chatAdapter.getItemCount()) {
            LogUtil.wTag("ChatActivity", "executeFlickerAnimation: position越界，position=" + position);
            hideDialog();
            return;
        }
        LinearLayoutManager layoutManager = chatLayoutManager;
        // If the row is not laid out, the list is scrolled so the row sits a third of the way down
        // and the flash is tried again after 500 ms.
        if (layoutManager != null && layoutManager.findViewByPosition(position) == null) {
            LogUtil.wTag("ChatActivity", "executeFlickerAnimation: 目标View不可见，重新滚动");
            int offset = mBinding.chatRv.getHeight() / 3;
            chatLayoutManager.scrollToPositionWithOffset(position, offset);
            mBinding.chatRv.postDelayed(() -> executeFlickerAnimation(position), 500L);
            return;
        }
        LogUtil.dTag("ChatActivity", "executeFlickerAnimation: 开始执行闪烁动画，position=" + position);
        try {
            chatAdapter.setFlickerPosition(position);
            chatAdapter.notifyItemChanged(position);
        } catch (Exception e) {
            LogUtil.eTag("ChatActivity", "executeFlickerAnimation: 执行动画异常: " + e.getMessage(), e);
        } finally {
            hideDialog();
        }
    }

    /**
     * Holds the adapter's lock while scanning and inserting. If the target is found in msgList, it
     * is flashed there; otherwise loadMsgsAround reloads the list around it.
     */
    public void locateMsg(String fp, long time, int mode) {
        showLoadingDialog("");
        synchronized (chatAdapter) {
            int position = 0;
            boolean foundTarget = false;
            while (true) {
                if (position >= msgList.size()) {
                    position = -1;
                    break;
                }
                MsgBean msgBean = msgList.get(position);
                // Mode 1 targets the first locate marker after fp rather than fp itself: for rows
                // A, T, C, M with T as fp and M a marker, the position is 3. Modes 2 and 3 target
                // fp itself, and any other mode falls back to loading around fp.
                if (mode == 1) {
                    if (foundTarget) {
                        if (msgBean.getMessageType() == 0 && MsgLocateChecker.isLocateMarker(msgBean)) {
                            break;
                        }
                    } else if (msgBean.getFp().equals(fp)) {
                        foundTarget = true;
                    }
                } else if ((mode == 2 || mode == 3) && msgBean.getFp().equals(fp)) {
                    break;
                }
                position++;
            }
            if (position != -1 && position < chatAdapter.getItemCount()) {
                // Mode 2 inserts the placeholder right after the target before scrolling, so the
                // target keeps its position.
                if (mode == 2) {
                    MsgBean placeholder = createPlaceholderMsg();
                    msgList.add(position + 1, placeholder);
                    chatAdapter.notifyDataSetChanged();
                }
                scrollToAnimatePosition(position, 500L);
            } else {
                loadMsgsAround(chatId, fp, time, mode);
            }
        }
    }

    /**
     * Gets the item through getItemOrNull so a stale position does nothing.
     */
    private void onLinkItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        ChatLinkRvAdapter.LinkItem item = linkAdapter.getItemOrNull(position);
        if (item != null) {
            openChatLink(position, item);
        }
    }

    /**
     * Only one settings popup can exist at a time; the onDismiss callback clears the field so a
     * new one can open.
     */
    public final void showLinksSettingPopup() {
        if (linksSettingPopup != null) return;
        linksSettingPopup = new ChatLinksSettingPopup(this, linkList);
        linksSettingPopup.setOnOperateListener(new ChatLinksSettingPopup.OnOperateListener() {
            @Override
            public void onEdit(ChatLinkRvAdapter.LinkItem item) {
                showLinkModifyPopup(item.getLink(), null);
            }

            @Override
            public void onDelete(ChatLinkRvAdapter.LinkItem item) {
                showDeleteLinkPopup(item);
            }
        });

        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .destroyOnDismiss(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        linksSettingPopup = null;
                    }
                })
                .atView(mBinding.areaLink)
                .asCustom(linksSettingPopup).show();
    }

    public void dismissLinksPopup() {
        if (linksSettingPopup != null && linksSettingPopup.isShow()) {
            linksSettingPopup.dismiss();
        }
    }


    /**
     * Items without a link, such as the add and expand entries, cannot be deleted; confirming
     * calls deleteLink.
     */
    public final void showDeleteLinkPopup(ChatLinkRvAdapter.LinkItem item) {
        if (item.getLink() == null) return;
        CustomRightBluePopup popup = new CustomRightBluePopup(this, StringUtils.getString(R.string.chat_message_menu_delete), StringUtils.getString(R.string.chat_link_tv_delete), StringUtils.getString(R.string.chat_link_tv_delete_tips));
        popup.setOnConfirmClickListener(() -> {
            deleteLink(item);
        });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false).destroyOnDismiss(true).asCustom(popup).show();
    }

    /**
     * Lists the message's URLs in a bottom sheet; choosing one opens the link editor filled in
     * with that URL and no existing link.
     */
    public final void showUrlMenu(MsgBean msgBean) {
        if (msgBean.getTextMsgContent().getUrls() == null) return;
        if (msgBean.getMessageType() != 0 && msgBean.getMessageType() != 10) {
            return;
        }
        // 显示网址菜单
        List<String> urls = msgBean.getTextMsgContent().getUrls();
        String[] urlArray = urls.toArray(new String[urls.size()]);
        new XPopup.Builder(this)
                .isViewMode(true)
                .asBottomList("", urlArray, null, -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String title) {
                        showLinkModifyPopup(null, title);
                    }
                }, com.dalletor.base.R.layout.pop_bottom_list, com.dalletor.base.R.layout.pop_bottom_list_item).show();
    }

    /**
     * Passing a link edits it and passing only a URL creates a new one. A saved link replaces an
     * equal LinkItem already in linkList or is added to the end.
     */
    public final void showLinkModifyPopup(ChatLinkGetListApi.ChatLinkDTO link, String url) {
        ChatLinkModifyPopup popup = new ChatLinkModifyPopup(this, chatId, isGroupChat, link, url);
        popup.setOnSaveListener(new ChatLinkModifyPopup.SaveListener() {
            @Override
            public void onSaved(ChatLinkGetListApi.ChatLinkDTO link2) {
                if (link2 == null) return;
                ChatLinkRvAdapter.LinkItem linkItem = new ChatLinkRvAdapter.LinkItem(link2);
                int indexOf = linkList.indexOf(linkItem);
                if (indexOf >= 0) {
                    linkList.set(indexOf, linkItem);
                } else {
                    linkList.add(linkItem);
                }

                linkAdapter.notifyDataSetChanged();
                dismissLinksPopup();
            }

            @Override
            public void onDuplicate() {
                onLinkAccessDenied();
            }
        });

        new XPopup.Builder(this)
                .autoOpenSoftInput(true).dismissOnTouchOutside(false).destroyOnDismiss(true).autoFocusEditText(false).asCustom(popup).show();
    }

    /**
     * The add item (type 1) is handled by its own button, so clicks on it are ignored here.
     */
    public void openChatLink(int position, ChatLinkRvAdapter.LinkItem item) {
        if (item.getType() == 1) {
            return;
        }
        ChatLinkActivity.start(this, 1, item.getLink().getTagUrl(), item.getLink().getTagName(), item.getLink().getTagIcon(), item.getLink().getTagId());
    }

    private void onLinkSettingClick(View view) {
        showLinksSettingPopup();
    }

    public void openCollectList() {
        Intent intent = ActivityRouter.intentFor("com.dalletor.im.mine.activity.CollectListActivity");
        intent.putExtra("chatId", chatId);
        intent.putExtra("isGroup", isGroupChat);
        startActivity(intent);
    }


    private void onAddLinkClick(View view) {
        showLinkModifyPopup(null, null);
    }

    private void onNetCheckClick(View view) {
        startActivity(new Intent(this, NetCheckActivity.class));
    }

    /**
     * Jumps to the newest row, hides the button and turns auto-scroll back on, so new messages
     * keep the view pinned to the bottom.
     */
    private void onScrollBottomClick(View view) {
        mBinding.chatRv.scrollToPosition(msgList.size() - 1);
        mBinding.scrollBottomIv.setVisibility(View.GONE);
        autoScrollToBottom = true;
    }

    /**
     * Starts selection from the first visible row that shows a checkbox. Its window position is
     * compared with the list top and the divider line to decide whether that row or the next one
     * is the first to select.
     */
    private void onMultipleClick(View view) {
        int position = chatLayoutManager.findFirstVisibleItemPosition();
        if (position == -1) {
            return;
        }
        View firstView = chatLayoutManager.findViewByPosition(position);
        if (firstView == null) {
            return;
        }
        View checkBox = firstView.findViewById(R.id.checkBox);
        if (checkBox == null) {
            for (int i = position + 1; i < chatAdapter.getItemCount(); i++) {
                View itemView = chatLayoutManager.findViewByPosition(i);
                if (itemView != null) {
                    checkBox = itemView.findViewById(R.id.checkBox);
                    if (checkBox != null) {
                        position = i;
                        break;
                    }
                }
            }
        }
        if (checkBox == null) {
            return;
        }
        int[] checkBoxLocation = new int[2];
        checkBox.getLocationInWindow(checkBoxLocation);
        int[] lineLocation = new int[2];
        mBinding.vLine.getLocationInWindow(lineLocation);
        int[] rvLocation = new int[2];
        mBinding.chatRv.getLocationInWindow(rvLocation);
        // A zero y means the view has not been placed in the window yet, so nothing is selected.
        if (checkBoxLocation[1] == 0 || rvLocation[1] == 0) {
            return;
        }
        if (checkBoxLocation[1] < rvLocation[1]) {
            // 复选框已滚出列表顶部，从下一条开始
            if (position + 1 < chatAdapter.getItemCount()) {
                chatAdapter.selectFrom(position + 1);
            }
        } else {
            int height = checkBox.getHeight();
            if (height > 0) {
                // The row counts when its checkbox top is no more than its own height, less 2 px,
                // above the line. With the line at 300 and a 40 px box, a top at 262 selects this
                // row and a top at 250 starts from the next one.
                if (lineLocation[1] - height + 2 <= checkBoxLocation[1]) {
                    chatAdapter.selectFrom(position);
                } else if (position + 1 < chatAdapter.getItemCount()) {
                    chatAdapter.selectFrom(position + 1);
                }
            }
        }
    }

    /**
     * Both dismiss methods also clear their field, so the next show builds a fresh popup.
     */
    public void dismissTipsPopup() {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
            tipsPopup = null;
        }
    }

    public void dismissQuitTipsPopup() {
        if (quitTipsPopup != null) {
            quitTipsPopup.dismiss();
            quitTipsPopup = null;
        }
    }

    public void showTipsPopup(String content) {
        mBinding.chatBottomBar.clearInput();
        mBinding.chatBottomBar.clearQuote();
        // An open tips popup gets the new text instead of a second popup. Confirming it finishes
        // the screen, and it cannot be closed by touching outside or by back.
        if (tipsPopup != null) {
            tipsPopup.setContent(content);
            return;
        }
        tipsPopup = new TipsPopup(this, "", content);
        tipsPopup.setOnConfirmClickListener(this::finish);
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .autoFocusEditText(false)
                .asCustom(tipsPopup).show();
    }

    /**
     * The uid and display name go to the bottom bar as an @ span, which sendTextMsg later strips
     * and rebuilds.
     */
    public void onAtMemberPicked(MessageAtPickerPopup.AtPickerVO member) {
        if (member == null) {
            return;
        }
        mBinding.chatBottomBar.insertAt(member.getUserUid(), member.userSendName, false);
    }

    public final void showScheduleDeletePicker() {
        String[] items;
        // The close entry appears only while schedule delete is on; onScheduleDeleteSelected maps
        // its index 3 to zero days.
        if (scheduleDeleteOn) {
            items = new String[4];
            items[0] = getString(R.string.chat_manage_schedule_delete_day, "1");
            items[1] = getString(R.string.chat_manage_schedule_delete_day, "7");
            items[2] = getString(R.string.chat_manage_schedule_delete_day, "30");
            items[3] = getString(R.string.chat_manage_schedule_delete_close);
        } else {
            items = new String[3];
            items[0] = getString(R.string.chat_manage_schedule_delete_day, "1");
            items[1] = getString(R.string.chat_manage_schedule_delete_day, "7");
            items[2] = getString(R.string.chat_manage_schedule_delete_day, "30");
        }
        new XPopup.Builder(this).isDarkTheme(true)
                .hasShadowBg(true).hasNavigationBar(false).isViewMode(true)
                .asBottomList("", items, null, -1, (position, text) -> onScheduleDeleteSelected(position, text),
                        R.layout.pop_bottom_list, R.layout.pop_bottom_list_item).show();
    }

    private void onScheduleDeleteSelected(int position, String text) {
        // 0:1天 1:7天 2:30天 其他:关闭
        int days = position != 0 ? position != 1 ? position != 2 ? 0 : 30 : 7 : 1;
        // ChatScheduleDeleteCallback receives the server's answer for the chosen number of days.
        ImChatSdk.getInstance().setScheduleDelete(chatId, days, isGroupChat, new ChatScheduleDeleteCallback(this));
    }

    /**
     * Sending from search goes through sendStickers and collecting through addSticker; a null
     * sticker is ignored.
     */
    public final void showStickersSearchPopup() {
        new XPopup.Builder(this).enableDrag(false).moveUpToKeyboard(false)
                .asCustom(new MessageStickersSearchPopup(this, currentUserUid, chatId, new MessageStickersSearchPopup.OnStickersActionListener() {
                    @Override
                    public void onSend(StickersBean bean) {
                        if (bean == null) {
                            return;
                        }
                        sendStickers(bean);
                    }

                    @Override
                    public void onCollect(StickersBean bean) {
                        addSticker(bean);
                    }

                    @Override
                    public void onOpenMall() {
                        StickersMallActivity.start(ChatActivity.this, chatId);
                    }
                })).show();
    }

    public final void showQuote(MsgBean msgBean) {
        quoteMsg = msgBean;
        String content = "";
        String fromNickName;
        // Group quotes use the sender's nickname. Single chats use the user's own nickname for
        // their own messages and the chat name for the other side's.
        if (isGroupChat) {
            fromNickName = msgBean.getFromNickName();
        } else if (msgBean.isMeSend()) {
            fromNickName = currentUserInfo == null ? "" : currentUserInfo.getNickname();
        } else {
            fromNickName = chatName;
        }
        // Text is summarised from the message; other types show a fixed label, plus a location,
        // file name or card detail where available. Unknown types leave the content empty.
        switch (quoteMsg.getMessageType()) {
            case 0:
            case 10:
                content = MsgContentHelper.getTextSummary(quoteMsg, true);
                break;
            case 1:
                content = getString(R.string.chat_quote_content_image);
                break;
            case 2:
                content = getString(R.string.chat_quote_content_video);
                break;
            case 3:
                content = getString(R.string.chat_quote_content_geo) + MsgContentHelper.getGeoSummary(quoteMsg);
                break;
            case 4:
                content = getString(R.string.chat_quote_content_voice);
                break;
            case 5: {
                Pair<String, String> fileInfo = MsgContentHelper.getFileNameInfo(quoteMsg);
                content = getString(R.string.chat_quote_content_file) + fileInfo.first;
                break;
            }
            case 6: {
                Pair<String, String> cardInfo = MsgContentHelper.getCardInfo(quoteMsg, false);
                content = getString(R.string.chat_quote_content_card) + cardInfo.second;
                break;
            }
            case 12:
            case 21:
                content = getString(R.string.chat_quote_content_stickers);
                break;
            case 18:
                content = getString(R.string.chat_quote_content_forward);
                break;
            default:
                break;
        }
        mBinding.chatBottomBar.showQuote(fromNickName, content);
        // The quote text is set in a post so that it is applied after the quote view has been laid
        // out.
        if (mBinding.chatBottomBar.getQuoteContent() != null) {
            String quoteText = content;
            mBinding.chatBottomBar.getQuoteContent().post(() ->
                    MsgContentHelper.setQuoteText(mBinding.chatBottomBar.getQuoteContent(), quoteText, "", 6));
        }
    }

    /**
     * Seeds the store only when it has no messages for this chat yet; the cached last-message
     * entity then becomes a stored message, so the first local page has at least that row.
     */
    public final void loadLastMessage() {
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(currentUserUid) || MessageStore.getInstance().hasLocalMessages(chatId)) {
            return;
        }
        ConversationLastMsgEntity entity = LastMsgCache.getInstance().get(currentUserUid, chatId);
        if (entity == null || TextUtils.isEmpty(entity.getsMsgId())) {
            return;
        }
        // The entity's display type goes to the constructor and every other cached field is copied
        // across, with the target fixed to this chat.
        MsgBean msgBean = new MsgBean(entity.getDisplayType());
        msgBean.setFp(entity.getFp());
        msgBean.setsMsgId(entity.getsMsgId());
        msgBean.setMeSend(entity.getIsMeSend());
        msgBean.setLocalSendTime(entity.getLocalSendTime());
        msgBean.setSendStatus(entity.getSendStatus());
        msgBean.setRoleName(entity.getRoleName());
        msgBean.setRoleNameEn(entity.getRoleNameEn());
        msgBean.setHeadWearUrl(entity.getHeadWearUrl());
        msgBean.setContent(entity.getContent());
        msgBean.setMessageType(entity.getMessageType());
        msgBean.setMessage_mode(entity.getMessage_mode());
        msgBean.setUploadFileStatus(entity.getUploadFileStatus());
        msgBean.setUpload(entity.isUpload());
        msgBean.setFilePath(entity.getFilePath());
        msgBean.setLocalFilePath(entity.getLocalFilePath());
        msgBean.setFileName(entity.getFileName());
        msgBean.setThumbPath(entity.getThumbPath());
        msgBean.setLocalFileThumbPath(entity.getLocalFileThumbPath());
        msgBean.setFileThumbName(entity.getFileThumbName());
        msgBean.setIsRead(entity.getIsRead());
        msgBean.setMsgStatus(entity.getMsgStatus());
        msgBean.setFromNickName(entity.getFromNickName());
        msgBean.setFromDisableStatus(entity.getFromDisableStatus());
        msgBean.setFromRealName(entity.getFromRealName());
        msgBean.setFromAvatar(entity.getFromAvatar());
        msgBean.setFromUid(entity.getFromUid());
        msgBean.setExpireTime(entity.getExpireTime());
        msgBean.setQuoteID(entity.getQuoteID());
        msgBean.setNoticeID(entity.getNoticeID());
        msgBean.setFromRealUid(entity.getFromRealUid());
        msgBean.setSendReadCount(entity.getSendReadCount());
        msgBean.setSendTotalCount(entity.getSendTotalCount());
        msgBean.setTranslateStatus(entity.getTranslateStatus());
        msgBean.setTargetId(chatId);
        MessageStore.getInstance().saveMessage(msgBean, chatId);
        // For groups, the sender is also saved as a member if the store does not know them, so the
        // row can show a name and avatar.
        if (isGroupChat && !MessageStore.getInstance().hasGroupMember(chatId, msgBean.getFromRealUid())) {
            GroupMember member = new GroupMember();
            member.setUserUid(msgBean.getFromRealUid());
            member.setUserNickname(msgBean.getFromNickName());
            member.setUserAvatar(msgBean.getFromAvatar());
            MessageStore.getInstance().saveGroupMember(chatId, member);
        }
    }

    /**
     * Forward buttons are disabled when nothing is selected, and all three labels show the current
     * count.
     */
    public final void updateMultiSelectCount(int count, boolean empty) {
        mBinding.mergeForwardTv.setEnabled(!empty);
        mBinding.singleForwardTv.setEnabled(!empty);
        mBinding.mergeForwardTv.setText(StringUtils.getString(R.string.chat_message_multi_operation_merge_forward_template, count));
        mBinding.singleForwardTv.setText(StringUtils.getString(R.string.chat_message_multi_operation_single_forward_template, count));
        mBinding.deleteTv.setText(StringUtils.getString(R.string.chat_message_multi_operation_delete_template, count));
    }

    /**
     * The current input and its mentions are saved as this chat's draft before finishing; any
     * exception is swallowed so that finishing still goes ahead.
     */
    @Override
    public void finish() {
        try {
            // 保存草稿
            String content = mBinding.chatBottomBar.getInput().getText().toString();
            ArrayList<HashMap<String, Object>> atInfo = mBinding.chatBottomBar.getAtInfo();
            DraftManager.getInstance().saveDraft(chatId, content, atInfo);
        } catch (Exception e) {
        }
        super.finish();
    }

    /**
     * A row already selected is not added again, and unselecting an fp that is not present has no
     * effect.
     */
    public final void updateSelectedMsg(MsgBean msgBean, boolean selected) {
        if (selected && !selectedMsgMap.containsKey(msgBean.getFp())) {
            selectedMsgMap.put(msgBean.getFp(), msgBean);
        } else if (!selected) {
            selectedMsgMap.remove(msgBean.getFp());
        }
    }

    /**
     * The default reports no score info. Callers check first before reading second, which is null
     * here.
     */
    public Pair<Boolean, Pair<Long, Long>> getGroupScoreInfo() {
        return new Pair<>(Boolean.FALSE, null);
    }

    /**
     * The expand entry goes in at index 1, right after the add entry, and only if it is missing.
     * Any change closes the settings popup, which holds the old list.
     */
    public void updateExpandLinkItem(boolean hasMore) {
        if (!hasMore) {
            linkList.remove(expandLinkItem);
            linkAdapter.notifyDataSetChanged();
            dismissLinksPopup();
        } else if (!linkList.contains(expandLinkItem)) {
            linkList.add(1, expandLinkItem);
            linkAdapter.notifyDataSetChanged();
            dismissLinksPopup();
        }
    }

    /**
     * When group features are allowed, the add and setting buttons show; otherwise only the
     * placeholder does.
     */
    public void updateLinkViews() {
        if (canUseGroupFeatures()) {
            mBinding.holderLink.setVisibility(View.GONE);
            mBinding.btLinkAdd.setVisibility(View.VISIBLE);
            mBinding.btLinkSetting.setVisibility(View.VISIBLE);
        } else {
            mBinding.holderLink.setVisibility(View.VISIBLE);
            mBinding.btLinkAdd.setVisibility(View.GONE);
            mBinding.btLinkSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the action with a null argument only when the server returns true for the authority
     * type; a false or empty answer shows a toast.
     */
    public final void checkAuthorityThen(Utils.Func1<Object, Object> action, String authorityType) {
        GetUserAuthorityApi api = new GetUserAuthorityApi();
        HttpRequester.request(this, api.setUserUid(currentUserInfo == null ? "" : currentUserInfo.getUserUid()).setAuthorityType(authorityType),
                new HttpCallback<HttpData<Boolean>>(new EmptyHttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (data.getData() != null && data.getData()) {
                            action.call(null);
                        } else {
                            AppToast.showToast(R.string.get_user_authority_fail);
                        }
                    }
                });
    }

    private Object openFileSelector(Object unused) {
        Intent intent = new Intent(this, FileSelectorActivity.class);
        intent.putExtra("chatId", chatId);
        fileSelectorLauncher.launch(intent);
        return null;
    }

    /**
     * A missing or non-numeric saved size makes Long.parseLong throw, and 200 is used in its
     * place.
     */
    private Object openMediaPicker(Object unused) {
        String maxSize = AppPreferences.getInstance().getMaxUpImageVideoFileSize();
        long parseLong;
        try {
            parseLong = Long.parseLong(maxSize);
        } catch (Exception e) {
            e.printStackTrace();
            parseLong = 200L;
        }
        MediaFileUtils.openMediaPicker(this, parseLong, new ChatMediaPickCallback(this));
        return null;
    }

    /**
     * The content is parsed as JSON. Every uid in the operated users list has its messages deleted
     * from the store and from msgList.
     */
    public final void handleGroupRemoveMsg(MsgBean msgBean) {
        String content = msgBean.getContent();
        Collection<GroupRemoveUserBean.OperatedUsersDTO> operatedUsers = JsonUtils.getGson().fromJson(content, GroupRemoveUserBean.class).getOperatedUsers();
        if (operatedUsers == null) {
            return;
        }
        removeMsgsByUid(operatedUsers.stream().map(GroupRemoveUserBean.OperatedUsersDTO::getUid).toArray(String[]::new));
    }

    /**
     * The server returns -1 for both values when schedule delete is off; any other pair turns the
     * local flag on.
     */
    public final void queryScheduleDelete() {
        ImChatSdk.getInstance().getScheduleDelete(chatId, isGroupChat, new ScheduleDeleteQueryCallback() {
            @Override
            public void onResult(long deleteStartTime, long duration) {
                if (deleteStartTime != -1L && duration != -1L) {
                    startScheduleDelete();
                } else {
                    stopScheduleDelete();
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * 收到远程删除通知时，删除删除时间之前的消息，保留之后的内容
     */
    public void doScheduleDelete(long deleteStartTime, long duration) {
        // Deletes stored messages sent before the start time, then finds the last listed row at or
        // before it. For times 100, 200, 300, 400 and a start of 250, the index is 1 and rows 300
        // and 400 remain.
        if (deleteStartTime == -1L || duration == -1L) {
            return;
        }
        LogUtil.dTag("ChatActivity", "doRealScheduleDelete, deleteStartTime= " + deleteStartTime);
        LogUtil.dTag("ChatActivity", "doRealScheduleDelete, delete database success= " + ImChatSdk.getInstance().deleteMsgsBefore(chatId, deleteStartTime));

        //刷新
        int startProcessIndex = -1;
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getLocalSendTime() > deleteStartTime) {
                startProcessIndex = i - 1;
                break;
            } else {
                startProcessIndex = i;
            }
        }

        // If the first row is already newer than the start time, the index is -1 and the list is
        // left as it is. If every row is older, an empty slice is passed and the list is emptied.
        if (startProcessIndex >= 0) {
            List<MsgBean> deleteMsgList = new CopyOnWriteArrayList<>(msgList.subList(startProcessIndex + 1, msgList.size()));
            LogUtil.dTag("ChatActivity", "doRealScheduleDelete, deleteMsgList, newListSize= " + deleteMsgList.size());
            // The slice goes through handleRemoteHistory, so it replaces msgList and is diffed
            // against the old contents.
            handleRemoteHistory(deleteMsgList);
        }
    }

    /**
     * Empty ids are ignored; because this is a set, showing the same row twice still reports it
     * once.
     */
    public final void addUnReadMsgId(String combinedId) {
        try {
            if (!TextUtils.isEmpty(combinedId)) {
                synchronized (unReadMsgIds) {
                    unReadMsgIds.add(combinedId);
                }
            }
        } catch (Exception e) {
            LogUtil.eTag("ChatActivity", "addUnReadMessageId: 添加未读消息ID异常: " + e.getMessage(), e);
        }
    }

    public final void removeReadMsgIds(List<String> readMessageIds) {
        try {
            if (readMessageIds == null || readMessageIds.isEmpty()) {
                return;
            }
            // More than 10 ids are removed through a HashSet; smaller batches are removed one by
            // one and counted for the log.
            if (readMessageIds.size() > 10) {
                // 批量移除
                HashSet<String> idSet = new HashSet<>(readMessageIds);
                synchronized (unReadMsgIds) {
                    unReadMsgIds.removeAll(idSet);
                }
                LogUtil.dTag("ChatActivity", "removeReadMessageIds: 使用HashSet批量移除，移除数量: " + readMessageIds.size());
            } else {
                int actualRemoved = 0;
                // 一个个移除
                synchronized (unReadMsgIds) {
                    for (String id : readMessageIds) {
                        if (id != null && unReadMsgIds.remove(id)) {
                            actualRemoved++;
                        }
                    }
                }
                LogUtil.dTag("ChatActivity", "removeReadMessageIds: 逐个移除，实际移除数量: " + actualRemoved);
            }
        } catch (Exception e) {
            LogUtil.eTag("ChatActivity", "removeReadMessageIds: 移除已读消息ID异常: " + e.getMessage(), e);
        }
    }

    /**
     * Returns a copy taken under the lock, so the report can be built while other threads keep
     * adding ids.
     */
    public final List<String> getUnReadMsgIdList() {
        synchronized (unReadMsgIds) {
            return new ArrayList<>(unReadMsgIds);
        }
    }

    /**
     * Ids stay in unReadMsgIds until a success callback removes them, so until then every
     * two-second tick builds another report that includes them.
     */
    public final void sendReadMessageReport() {
        try {
            if (TextUtils.isEmpty(chatId)) {
                LogUtil.eTag("ChatActivity", "sendReadMessageReport: chatId为空，跳过已读消息上报");
                return;
            }
            List<String> unReadList = getUnReadMsgIdList();
            if (unReadList.isEmpty()) {
                LogUtil.dTag("ChatActivity", "sendReadMessageReport: 未读消息列表为空");
                return;
            }
            // The ids are sent as a JSON array inside a message built for this chat; a message
            // without an fp cannot be matched to its callback later, so nothing is sent.
            MsgBean reportMsg = MsgBean.obtainUnReadMessages(chatId, isGroupChat, JsonUtils.getGson().toJson(unReadList));
            if (TextUtils.isEmpty(reportMsg.getFp())) {
                LogUtil.eTag("ChatActivity", "sendReadMessageReport: 创建已读消息上报msg失败");
                return;
            }
            // A copy of the ids is stored under the report's fp before it is queued, so the
            // callback can find exactly what was sent.
            pendingReadReportMap.put(reportMsg.getFp(), new ArrayList<>(unReadList));
            SendQueue.getInstance().enqueue(reportMsg);
            LogUtil.dTag("ChatActivity", "sendReadMessageReport: 已读消息上报已发送，消息数量: " + unReadList.size());
        } catch (Exception e) {
            LogUtil.eTag("ChatActivity", "sendReadMessageReport: 发送已读消息上报异常: " + e.getMessage(), e);
        }
    }

    /**
     * Success removes the ids from the pending set and from every other pending report. Failure
     * drops only this entry, so the ids stay in unReadMsgIds and go out again with the next tick.
     */
    public final void handleReadMessageCallback(String fp, boolean success, Throwable error) {
        try {
            if (TextUtils.isEmpty(fp)) {
                LogUtil.eTag("ChatActivity", "handleReadMessageCallback: fp为空");
                return;
            }
            List<String> reportedIds = pendingReadReportMap.get(fp);
            if (reportedIds == null || reportedIds.isEmpty()) {
                LogUtil.wTag("ChatActivity", "handleReadMessageCallback: 未找到待处理的已读消息列表，fp: " + fp);
                return;
            }
            if (success) {
                LogUtil.dTag("ChatActivity", "已读消息上报成功，清理缓存列表: " + reportedIds);
                removeReadMsgIds(reportedIds);
                pendingReadReportMap.remove(fp);
                removeDuplicateMessageIds(reportedIds);
            } else {
                LogUtil.eTag("ChatActivity", "已读消息上报失败，保留缓存列表: " + reportedIds + ", 错误: "
                        + (error != null ? error.getMessage() : "未知错误"));
                pendingReadReportMap.remove(fp);
            }
        } catch (Exception e) {
            LogUtil.eTag("ChatActivity", "handleReadMessageCallback: 处理已读消息回调异常: " + e.getMessage(), e);
        }
    }


    /**
     * 移除重复的消息ID
     */
    public final void removeDuplicateMessageIds(List<String> reportedMsgIds) {
        // Once a report is confirmed, its ids are removed from the other reports still waiting,
        // and lists left empty are removed, so later callbacks do not act on ids that are already
        // done.
        try {
            if (reportedMsgIds == null || reportedMsgIds.isEmpty()) {
                return;
            }
            // 如果已经没有待上报的消息，直接返回
            if (pendingReadReportMap.isEmpty()) {
                return;
            }
            Set<String> reportedSet = new HashSet<>(reportedMsgIds);
            // 遍历pendingReadReportMap中的所有列表，移除重复的ID
            synchronized (pendingReadReportMap) {
                // The iterator's own remove is used so entries can be dropped while the map is
                // being walked.
                Iterator<Map.Entry<String, List<String>>> iterator =
                        pendingReadReportMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    List<String> readMsgIds = entry.getValue();
                    if (readMsgIds == null || readMsgIds.isEmpty()) {
                        iterator.remove();
                        continue;
                    }
                    // 移除重复的ID
                    boolean removed = readMsgIds.removeAll(reportedSet);

                    // 如果列表为空，删除整个条目
                    if (readMsgIds.isEmpty()) {
                        iterator.remove();
                        LogUtil.dTag("ChatActivity", "removeDuplicateMessageIds: 移除空的待上报条目");
                    } else if (removed) {
                        LogUtil.dTag("ChatActivity", "removeDuplicateMessageIds: 从待上报列表中移除重复ID，剩余数量: " +
                                readMsgIds.size());
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.eTag("ChatActivity", "removeDuplicateMessageIds: 移除重复消息ID异常: " +
                    e.getMessage(), e);
        }
    }

    /**
     * 清理未读消息缓存
     */
    public final void clearUnReadMsgIds() {
        // Clears every id not yet confirmed; onDestroy calls this right after queuing a final
        // report.
        try {
            synchronized (unReadMsgIds) {
                unReadMsgIds.clear();
            }
        } catch (Exception e) {
            LogUtil.eTag("ChatActivity", "clearUnReadMessageCache: 清理缓存异常: " + e.getMessage(), e);
        }
    }

    /**
     * Only changes announced for this chat reload the translate setting and the menu icon.
     */
    private void onSendTranslateConfigUpdated(String updatedChatId) {
        if (TextUtils.isEmpty(updatedChatId)) {
            return;
        }
        if (!updatedChatId.equals(chatId)) {
            return;
        }
        refreshTranslateSetting();
    }

    private void onMsgUpdated(MsgBean updatedMsg) {
        notifyMsgChanged(updatedMsg);
    }

    @Override
    public void onEvent() {
        // These send callbacks are keyed by chatId; a sent message appears in the list only when
        // onAttached arrives, not when it is created.
        ImStateManager.getInstance().putMessageCallback(chatId, new SendMessageCallback() {
            @Override
            public void onAttached(MsgBean msgBean) {
                LogUtil.dTag("ChatActivity", "onSuccess: 保存成功" + msgBean);
                // When group score info is present, the message gets the scores and the member
                // role before it is shown.
                if (getGroupScoreInfo().first) {
                    msgBean.setActivityScore(getGroupScoreInfo().second.first);
                    msgBean.setDailyScore(getGroupScoreInfo().second.second);
                    msgBean.setGroupMemberRole(getMemberRole());
                }
                appendMsg(msgBean);
                // A sent text with translate status other than 0 or 2 is handed to the translation
                // manager with this chat's setting right after being shown.
                if ((msgBean.getMessageType() == 0 || msgBean.getMessageType() == 10) && msgBean.getTranslateStatus() != 0
                        && msgBean.getTranslateStatus() != 2) {
                    TranslateTaskManager.getInstance().translateSentMsg(currentUserUid, msgBean, chatTranslateSetting);
                }
            }

            @Override
            public void onError(MsgBean msgBean, Throwable e) {
                LogUtil.dTag("1111111111111", "1, onError: 发送失败, fp=" + msgBean.getFp());
                LogUtil.dTag("ChatActivity", "onError: 发送失败" + msgBean);
                TagLog.log("registerSendMessageCallback  onError: 发送失败  " + msgBean);
                // A send failure sets status -1, which shows the resend option; a time error also
                // shows its message.
                updateMsgSendStatus(msgBean, -1);
                if (e instanceof TimeErrorException) {
                    AppToast.showToast(e.getMessage());
                }
            }

            @Override
            public void onReadFailed(String targetId, String fp, Throwable e) {
                // Read-report results are matched to this chat first, but a result with an empty
                // id on either side is ignored.
                if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(targetId)) {
                    if (!chatId.equals(targetId)) {
                        return;
                    }
                    handleReadMessageCallback(fp, false, e);
                }
            }

            @Override
            public void onReadSuccess(String targetId, String fp) {
                if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(targetId)) {
                    if (!chatId.equals(targetId)) {
                        return;
                    }
                    handleReadMessageCallback(fp, true, null);
                }
            }

            @Override
            public void onSuccess(MsgBean msgBean) {
                LogUtil.dTag("1111111111111", "1, onSuccess: 发送成功, fp=" + msgBean.getFp());
                LogUtil.dTag("ChatActivity", "onSuccess: 发送成功" + msgBean);
                updateMsgSendStatus(msgBean, 2);
            }
        });
        ImStateManager.getInstance().putMediaCallback(chatId, new SendMediaMessageCallback() {
            @Override
            public void onAttached(MsgBean msgBean, boolean isNew) {
                // Only a new media message is appended; a re-attached existing one just notifies
                // the dispatcher.
                if (isNew) {
                    if (getGroupScoreInfo().first) {
                        msgBean.setActivityScore(getGroupScoreInfo().second.first);
                        msgBean.setDailyScore(getGroupScoreInfo().second.second);
                        msgBean.setGroupMemberRole(getMemberRole());
                    }
                    appendMsg(msgBean);
                }
                MsgStatusDispatcher.getInstance().notifyMediaAttached(msgBean);
            }

            @Override
            public void onCanceled(MsgBean msgBean) {
                updateMsgSendStatus(msgBean, -1);
            }

            @Override
            public void onError(MsgBean msgBean, Throwable e) {
                LogUtil.dTag("ChatActivity", "onError: 发送失败" + msgBean);
                TagLog.log("registerSendMediaMessageCallback  onError: 发送失败  " + msgBean);
                updateMsgSendStatus(msgBean, -1);
                if (e instanceof TimeErrorException) {
                    AppToast.showToast(e.getMessage());
                }
            }

            @Override
            public void onProgress(MsgBean msgBean, long total, long current) {
                // Progress is current over total as a percentage: 512 of 2048 gives 25. A total of
                // 0 makes the float division infinite, which casts to Integer.MAX_VALUE, or NaN
                // when current is also 0, which casts to 0.
                msgBean.setProgress((int) ((float) current / total * 100.0F));
                notifyMsgChanged(msgBean);
            }

            @Override
            public void onSuccess(MsgBean msgBean) {
                LogUtil.dTag("ChatActivity", "onSuccess: 发送成功" + msgBean);
                updateMsgSendStatus(msgBean, 2);
            }
        });
        // Read receipts match rows by fp and set status and read counts; onOtherRead matches by
        // server id and sets status 4. Both post their adapter calls to the UI thread.
        ImChatSdk.getInstance().setReadReceiptListener(new ReadReceiptListener() {
            @Override
            public void onReadStatusChanged(String fp, String targetId, int status, long readCount, long totalCount) {
                if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(targetId) && !chatId.equals(targetId)) {
                    return;
                }
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    if (msgList.get(i).getFp().equals(fp)) {
                        msgList.get(i).setSendStatus(status);
                        msgList.get(i).setSendReadCount(readCount);
                        msgList.get(i).setSendTotalCount(totalCount);
                        LogUtil.dTag("ChatActivity", "更新消息已读状态: ----->" + msgList.get(i));
                        if (chatAdapter != null) {
                            int index = i;
                            runOnUiThread(() -> chatAdapter.notifyItemChanged(index));
                        }
                        break;
                    }
                }
            }

            @Override
            public void onOtherRead(String targetId, String sMsgId) {
                if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(targetId)) {
                    if (!chatId.equals(targetId)) {
                        return;
                    }
                    for (int i = msgList.size() - 1; i >= 0; i--) {
                        if (msgList.get(i).getsMsgId().equals(sMsgId)) {
                            msgList.get(i).setSendStatus(4);
                            LogUtil.dTag("ChatActivity", "更新其他人发送的消息是否已读: ----->" + msgList.get(i));
                            if (chatAdapter != null) {
                                int index = i;
                                runOnUiThread(() -> chatAdapter.notifyItemChanged(index));
                            }
                            return;
                        }
                    }
                }
            }
        });
        // Each click target is wired to its handler only after initView has looked up the header
        // views.
        click(headerBackIv, view -> onBackClick(view));
        click(headerRightIconIv, view -> onHeaderRightClick(view));
        click(scheduleDeleteBt, view -> onScheduleDeleteClick(view));
        click(headerCancelTv, view -> onCancelClick(view));
        mBinding.chatBottomBar.addLeftMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The location menu entry is hidden on every chat screen built from this base.
        mBinding.chatBottomBar.getGeoMenuWidget().setVisibility(View.GONE);
        mBinding.chatBottomBar.setOnChatBottomMenuClickListener(new ChatBottomBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int menuId) {
                // 1000 opens media, 1001 and 1002 switch multi-select on and off, 1003 picks
                // files, 1004 opens collections, 1006 opens translate settings, 1007 checks the
                // pay password, and anything else goes to onMoreMenuClick.
                if (menuId == 1000) {
                    onImageVideoClick();
                } else if (menuId == 1001) {
                    onMultiSelectChangedAction(true);
                } else if (menuId == 1002) {
                    onMultiSelectChangedAction(false);
                } else if (menuId == 1003) {
                    onFileUploadClick();
                } else if (menuId == 1004) {
                    openCollectList();
                } else if (menuId == 1007) {
                    checkPayPassword();
                } else if (menuId == 1006) {
                    TranslateSettingActivity.start(ChatActivity.this, chatId);
                } else {
                    onMoreMenuClick();
                }
            }
        });
        click(mBinding.mergeForwardTv, view -> onMergeForwardClick(view));
        click(mBinding.singleForwardTv, view -> onSingleForwardClick(view));
        click(mBinding.deleteTv, view -> onDeleteClick(view));
        mBinding.chatBottomBar.setOnSendListener(new ChatBottomBar.OnSendListener() {
            @Override
            public void onSendStickers(StickersBean bean) {
                if (bean == null) {
                    return;
                }
                sendStickers(bean);
            }

            @Override
            public void onQuoteCancel() {
                quoteMsg = null;
            }

            @Override
            public void onSendVoice(String path) {
                if (!canSendMsg()) {
                    return;
                }
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        VoiceMsgContent content = VoiceMsgContent.obtain(file.getPath());
                        MsgBean msgBean = MsgBean.obtainVoiceMsg(chatId, isGroupChat ? 1 : 0, content);
                        sendMsg(msgBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStickersSearch() {
                showStickersSearchPopup();
            }

            @Override
            public void onMoreAction() {
                onBottomBarAction();
            }

            @Override
            public void onSendText(String text, ArrayList<HashMap<String, Object>> atInfo) {
                // Text that is empty after trimming shows a toast and sends nothing; the original
                // untrimmed text is what gets sent.
                if (TextUtils.isEmpty(text.trim())) {
                    AppToast.showToast(R.string.chat_message_toast_empty);
                    return;
                }
                sendTextWithAt(text, atInfo);
            }
        });
        // Input is capped at 2000 characters.
        mBinding.chatBottomBar.setMaxLength(2000);
        mBinding.chatRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pulling down loads the page older than the first row; an empty list asks for a
                // page with no anchor.
                if (msgList.size() > 0) {
                    loadMsgList(false, msgList.get(0));
                } else {
                    loadMsgList(false, null);
                }
            }
        });
        chatAdapter.setOnMsgLongClickListener(new BaseMessageHolder.OnMsgLongClickListener() {
            @Override
            public void onAvatarLongClick(View view, int position) {
                LogUtil.dTag("ChatActivity", "onAvatarLongClick:-------> " + position);
                MsgBean msgBean = getMsgAt(position);
                if (msgBean != null) {
                    onMsgAvatarLongPress(view, msgBean);
                }
            }

            @Override
            public void onMsgLongClick(int msgType, View view, int position, BaseMessageHolder holder) {
                MsgBean msgBean = getMsgAt(position);
                // A message counts as sent unless its status is -1 or 1. That flag decides recall
                // and is passed to the menu config together with the URL, translate, sticker and
                // pin options.
                boolean sent = msgBean != null && msgBean.getSendStatus() != -1 && msgBean.getSendStatus() != 1;
                boolean isRtl = LayoutDirectionUtils.isRtl(ChatActivity.this);
                boolean isStickersSet = msgBean != null && msgBean.getStickersMsgContent() != null && msgBean.getStickersMsgContent().isStickersSet();
                MessageMenuConfig.getInstance().init(msgType, sent).addCopy().addForward().addDelete()
                        .addWithdraw(canRecallMsg(msgBean, sent)).addQuote().addCollect().addMultiSelect()
                        .addUrl(canShowUrlMenu(msgBean)).addTranslate().addHideTranslate(isTranslated(msgBean))
                        .addCopyTranslate(hasTranslateContent(msgBean), isTranslated(msgBean)).addSticker()
                        .addStickerPackage(isStickersSet).addEar().addPinTop(canShowPopupMenu());
                // If no menu entry applies, no popup opens.
                if (!MessageMenuConfig.getInstance().hasItems()) {
                    return;
                }
                MessageMenuPopUp menuPopUp = new MessageMenuPopUp(ChatActivity.this, msgType, msgBean.isMeSend, isGroupChat,
                        getMemberRole(), isRtl, softKeyboardHeight, holder);
                menuPopUp.setBubbleBgColor(Color.parseColor("#CC262728")).setArrowHeight(LayoutDirectionUtils.dpToPx(ChatActivity.this, 9.0F))
                        .setArrowWidth(LayoutDirectionUtils.dpToPx(ChatActivity.this, 18.0F));
                menuPopUp.setOnMenuClickListener(new MessageMenuPopUp.OnMenuClickListener() {
                    @Override
                    public void onMenuClick(BaseMessageHolder menuHolder, int action) {
                        // Action 295 enters multi-select starting from the pressed row and hides
                        // the keyboard, before looking the message up again.
                        if (action == 295) {
                            chatAdapter.enterMultiSelect(position);
                            KeyboardUtils.hideSoftInputByToggle(ChatActivity.this);
                            setMultiSelectMode(true);
                            return;
                        }
                        LogUtil.dTag("ChatActivity", "onMenuClick:-------> " + position + "   action:  " + action);
                        // The message is looked up again by position because the list may have
                        // changed while the menu was open.
                        MsgBean bean = getMsgAt(position);
                        if (bean == null) {
                            return;
                        }
                        switch (action) {
                            case 296:
                                showUrlMenu(bean);
                                break;
                            case 297:
                                translateMsg(bean);
                                break;
                            case 289:
                                ClipboardUtils.copyText(menuHolder.getCopyText());
                                break;
                            case 290:
                                forwardMsgToContact(bean);
                                break;
                            case 291:
                                showDeleteConfirm(false, bean, null);
                                break;
                            case 292: {
                                MessageWithdrawConfirmPopup popup = new MessageWithdrawConfirmPopup(ChatActivity.this);
                                new XPopup.Builder(ChatActivity.this).dismissOnTouchOutside(false).asCustom(popup).show();
                                popup.setOnConfirmClickListener(new MessageWithdrawConfirmPopup.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        withdrawMsg(bean);
                                    }
                                });
                                break;
                            }
                            case 293:
                                showQuote(bean);
                                break;
                            case 294:
                                collectMsg(bean);
                                break;
                            case 304:
                                refreshMsgChanged(bean);
                                break;
                            case 305:
                                ClipboardUtils.copyText(menuHolder.getTranslateCopyText());
                                break;
                            case 306:
                                collectSticker(bean);
                                break;
                            case 307:
                                openStickersPackage(bean);
                                break;
                            case 308: {
                                AppToast.showCenterToast(getString(R.string.chat_message_menu_ear_tips));
                                // Action 308 shows a tip and starts playback 2 seconds later
                                // through earHandler, unless the screen is finishing or destroyed
                                // by then.
                                if (earHandler == null) {
                                    earHandler = new Handler(getMainLooper());
                                }
                                earHandler.postDelayed(() -> {
                                    if (!isFinishing() && !isDestroyed()) {
                                        playVoiceMessage(bean, false);
                                    }
                                }, 2000L);
                                break;
                            }
                            case 309:
                            case 310: {
                                // Pin actions open the group or single pin popup depending on the
                                // chat kind, using the server id of the pressed message.
                                if (isGroupChat) {
                                    ApiKt.showGroupUpPop(ChatActivity.this, menuPopUp.getTopType(), canUseGroupFeatures(), chatId,
                                            currentUserUid, msgBean.getsMsgId(), () -> null);
                                    break;
                                }
                                ApiKt.showSingleUpPop(ChatActivity.this, menuPopUp.getTopType(), chatId, currentUserUid,
                                        msgBean.getsMsgId(), () -> null);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                // List touches are blocked while the menu opens and allowed again after 1000 ms.
                mBinding.chatBottomBar.setEnabledRecyclerViewTouch(false);
                popupBuilder.atView(view).isTouchThrough(true).destroyOnDismiss(true).setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                        // When the menu appears, it loads whether the message is pinned, which
                        // decides between the pin and unpin entries.
                        if (isGroupChat) {
                            menuPopUp.loadGroupTopState(msgBean.getsMsgId(), chatId, currentUserUid, canUseGroupFeatures());
                        } else {
                            menuPopUp.loadSingleTopState(msgBean.getsMsgId(), chatId, currentUserUid);
                        }
                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {
                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                    }
                }).asCustom(menuPopUp).show();
                mBinding.chatBottomBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.chatBottomBar.setEnabledRecyclerViewTouch(true);
                    }
                }, 1000L);
            }
        });
        chatAdapter.setOnMsgClickListener(new BaseMessageHolder.OnMsgClickListener() {
            @Override
            public void onMsgClick(int position, int msgType, int clickType, boolean checked, String url) {
                LogUtil.dTag("ChatActivity", "onMsgClick:-------> " + position + "------------------>" + msgType + "------------------>" + clickType);
                MsgBean bean = getMsgAt(position);
                if (bean == null) {
                    return;
                }
                switch (clickType) {
                    case 0:
                        // For click type 0, image and video rows and quote taps (type 500) open
                        // the preview; other types go to their own action, and any type not listed
                        // does nothing.
                        if (msgType != 1 && msgType != 2) {
                            if (msgType == 4) {
                                playVoiceMessage(bean, true);
                                break;
                            }
                            if (msgType == 5) {
                                if (bean.getFilePath() != null) {
                                    openFileDetail(bean);
                                }
                                break;
                            }
                            if (msgType == 6) {
                                if (!chatAdapter.isMultiSelectMode()) {
                                    onMsgClickAction(bean);
                                }
                                break;
                            }
                            if (msgType == 14) {
                                openRedPack(bean);
                                break;
                            }
                            if (msgType == 16) {
                                onMsgActionRequested(bean);
                                break;
                            }
                            if (msgType == 18) {
                                openForwardDetail(bean);
                                break;
                            }
                            if (msgType != 500) {
                                break;
                            }
                        }
                        previewMsgImages(msgType, bean);
                        break;
                    case 1: {
                        // Click type 1 cancels the send-timeout timer for the row before asking
                        // whether to resend.
                        ImClientBootstrap.getInstance().getImClient().getMsgTimeoutTimerManager().remove(bean.getFp());
                        MessageResendConfirmPopup popup = new MessageResendConfirmPopup(ChatActivity.this);
                        new XPopup.Builder(ChatActivity.this).dismissOnTouchOutside(false).asCustom(popup).show();
                        popup.setOnConfirmClickListener(() -> resendMsg(bean));
                        break;
                    }
                    case 2:
                        checkUploadStatus(bean);
                        break;
                    case 3:
                        updateSelectedMsg(bean, checked);
                        break;
                    case 4:
                        onMsgSelectedAction(bean);
                        break;
                    case 5:
                        getMemberRole();
                        break;
                    case 6:
                        ChatLinkActivity.openUrl(ChatActivity.this, 1, url, bean.getFp());
                        break;
                    case 8:
                        // A tap on the translate area of one's own failed message is turned into
                        // the resend flow by calling this handler again with click type 1.
                        if (bean.isMeSend() && bean.getSendStatus() == -1) {
                            onMsgClick(position, -1, 1, false, null);
                            break;
                        }
                        translateMsg(bean);
                        break;
                    case 9: {
                        // Click type 9 opens the activity config only when the subclass reports
                        // score info.
                        Pair<Boolean, Pair<Long, Long>> scoreInfo = getGroupScoreInfo();
                        if (scoreInfo.first) {
                            GroupActiveConfigActivity.start(ChatActivity.this, scoreInfo.second.first);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // Rows report their combined id when shown, and the next read report sends it.
        chatAdapter.setOnMsgInfoListener(new BaseMessageHolder.OnMsgInfoListener() {
            @Override
            public void onMsgShown(String combinedId) {
                try {
                    if (!TextUtils.isEmpty(combinedId)) {
                        addUnReadMsgId(combinedId);
                    }
                } catch (Exception e) {
                    LogUtil.eTag("ChatActivity", "onMsgInfo: 添加未读消息ID异常: " + e.getMessage(), e);
                }
            }
        });
        chatAdapter.setOnGameMsgListener(gameMsgListener);
        // Nested scrolling is turned off on the refresh layout so only the inner list scrolls.
        mBinding.chatRefresh.setNestedScrollingEnabled(false);
        mBinding.chatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The final value depends only on whether the last adapter row is the last visible
                // one; otherwise auto-scroll stops and the scroll-to-bottom button appears.
                autoScrollToBottom = mBinding.chatRv.canScrollVertically(1);
                if (chatLayoutManager.findLastVisibleItemPosition() != chatAdapter.getItemCount() - 1) {
                    autoScrollToBottom = false;
                    mBinding.scrollBottomIv.setVisibility(View.VISIBLE);
                } else {
                    autoScrollToBottom = true;
                    mBinding.scrollBottomIv.setVisibility(View.GONE);
                }
            }
        });
        click(mBinding.scrollBottomIv, view -> onScrollBottomClick(view));
        chatAdapter.setOnMultiSelectCountChangeListener((count, empty) -> updateMultiSelectCount(count, empty));
        // From here on, incoming messages reach chatMsgReceiver until onDestroy removes it; the
        // schedule-delete state is then read from the server.
        ImStateManager.getInstance().addMessageListener(chatMsgReceiver);
        queryScheduleDelete();
        click(mBinding.btLinkAdd, view -> onAddLinkClick(view));
        click(mBinding.btLinkNetCheck, view -> onNetCheckClick(view));
        click(mBinding.btLinkSetting, view -> onLinkSettingClick(view));
        click(mBinding.tvMultiple, view -> onMultipleClick(view));
        // Links are loaded only when the link area is enabled, which matches setupLinks having
        // created the adapter in initView.
        if (linkAreaEnabled) {
            loadChatLinks();
        }
        // Each observer is tied to this activity's lifecycle, so it stops when the screen is
        // destroyed.
        LiveDataBus.get().of("updateChatUpFile").observe(this, value -> onUpdateChatUpFile(value));
        LiveDataBus.get().of("translate_switch").observe(this, value -> onTranslateSwitchChanged(value));
        LiveDataBus.get().of("redPackSwitch").observe(this, value -> onRedPackSwitchChanged(value));
        LiveDataBus.get().ofType("updateChatSendTranslateConfig", String.class).observe(this, value -> onSendTranslateConfigUpdated(value));
        // Row updates pushed by the dispatcher for this chat redraw the matching row.
        MsgStatusDispatcher.getInstance().setMsgUpdateListener(chatId, bean -> onMsgUpdated(bean));
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // Back first leaves multi-select and is consumed. Otherwise it triggers a read-report tick
        // at once and lets the screen close.
        if (chatAdapter != null && chatAdapter.isMultiSelectMode()) {
            exitMultiSelect();
            return true;
        }
        sendReadHandler.sendEmptyMessage(0);
        return false;
    }

    /**
     * Only the target message is updated from a new intent; the list is not reloaded, and
     * onMsgsLoaded(true) lets the subclass locate it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        comeInWithPosition = intent.getBooleanExtra("isComeInWithPosition", false);
        if (comeInWithPosition) {
            positionMsgFp = intent.getStringExtra("positionMsgFp");
            positionMsgTime = intent.getLongExtra("positionMsgTime", 0L);
        }
        onMsgsLoaded(true);
    }

    /**
     * Voice playback is paused, not stopped, when the screen is hidden; onDestroy releases the
     * player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().pause();
        }
    }

    /**
     * Reloads the translate setting so a change made on the settings screen takes effect on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTranslateSetting();
    }

    @Override
    public void onDestroy() {
        try {
            //清理列表
            mBinding.chatRv.setAdapter(null);
            // Detaching the adapter and clearing both delayed handlers is wrapped so a failure
            // there cannot stop the rest of the cleanup.
            chatAdapter.release();
            if (null != gameStickersHandler) {
                gameStickersHandler.removeCallbacksAndMessages(null);
                gameStickersHandler = null;
            }
            if (null != earHandler) {
                earHandler.removeCallbacksAndMessages(null);
                earHandler = null;
            }

        } catch (Exception e) {
        }
        // The callbacks registered in initView and onEvent are removed after the parent's own
        // teardown.
        super.onDestroy();
        ImStateManager.getInstance().removeConnectStatusCallback(connectStatusCallback);
        ImStateManager.getInstance().removeMessageListener(chatMsgReceiver);
        ImChatSdk.getInstance().unregisterMsgListCallback(chatId);
        //关闭播放器
        VoicePlayer.getInstance().onDestroy();

        // 发送已读消息上报（如果有待上报的消息）
        if (!unReadMsgIds.isEmpty()) {
            // Pending ids are sent once more and then cleared, because the handler that would
            // resend them is about to stop.
            sendReadMessageReport();
            clearUnReadMsgIds();
        }

        // Removes the scheduled read-report ticks and leaves the chat in the SDK, pairing with
        // enterChat in initView.
        sendReadHandler.removeCallbacksAndMessages(null);
        ImChatSdk.getInstance().leaveChat(chatId);
        MsgStatusDispatcher.getInstance().removeStatusListener(msgStatusListener);
        TranslateTaskManager.getInstance().removeListener(translateListener);
        // 清理全局布局监听器
        View decorView = getWindow().getDecorView();
        // Removes the keyboard layout listener added to the decor view's tree observer in
        // initView.
        if (decorView != null && decorView.getViewTreeObserver().isAlive()) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        } else {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }


    /**
     * Swaps the bottom bar for the multi-select bar, hides the header actions and keyboard when
     * entering, and then calls both subclass hooks.
     */
    public final void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        headerCancelTv.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        scheduleDeleteBt.setVisibility(multiSelectMode ? View.GONE : View.VISIBLE);
        headerRightIconIv.setVisibility(multiSelectMode ? View.GONE : View.VISIBLE);
        mBinding.flMultiple.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        mBinding.chatBottomBar.setEnableKeyboardChange(!multiSelectMode);
        mBinding.chatBottomBar.setVisibility(multiSelectMode ? View.GONE : View.VISIBLE);
        // The delete button shows when either the local or the remote delete-message preference is
        // the string "true".
        if ("true".equals(AppPreferences.getInstance().getDeleteMessage()) ||
                "true".equals(AppPreferences.getInstance().getRemoteDeleteMessage())) {
            mBinding.deleteTv.setVisibility(View.VISIBLE);
        } else {
            mBinding.deleteTv.setVisibility(View.GONE);
        }
        mBinding.bottomMultiLl.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        if (multiSelectMode) {
            KeyboardUtils.hideSoftInputByToggle(this);
        }
        onMultiSelectChanged(multiSelectMode);
        onSelectionChanged();
    }

    /**
     * Clears the adapter's selection and restores the normal layout only when the adapter is in
     * multi-select mode.
     */
    public final void exitMultiSelect() {
        if (chatAdapter.isMultiSelectMode()) {
            chatAdapter.clearSelection();
            setMultiSelectMode(false);
        }
    }

    /**
     * 多选模式变化回调
     */
    public void onMultiSelectChanged(boolean active) {

    }

    /**
     * 选中状态变化回调
     */
    public void onSelectionChanged() {

    }

    /**
     * Rows are matched on each row's real sender uid. Both the store and msgList are cleaned, and
     * the adapter is fully refreshed once at the end.
     */
    public void removeMsgsByUid(String... uid) {
        if (uid == null) return;
        ImChatSdk.getInstance().deleteMsgsByUids(chatId, uid);
        for (String fp : uid) {
            for (int i = msgList.size() - 1; i >= 0; i--) {
                if (msgList.get(i).getFromRealUid().equals(fp)) {
                    handledFpMap.remove(msgList.get(i).getFp());
                    msgList.remove(i);
                }
            }
        }
        if (null != chatAdapter) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returned links are added after the existing items, and the expand entry then follows the
     * server's flag for more links.
     */
    public final void loadChatLinks() {

        ImChatSdk.getInstance().getChatLinks(chatId, isGroupChat, new ChatLinkListCallback() {
            @Override
            public void onSuccess(List<ChatLinkGetListApi.ChatLinkDTO> result, boolean isHaveLink) {
                if (result != null) {
                    for (ChatLinkGetListApi.ChatLinkDTO link : result) {
                        linkList.add(new ChatLinkRvAdapter.LinkItem(link));
                    }
                    dismissLinksPopup();
                }
                updateExpandLinkItem(isHaveLink);

                linkAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Passes the current row count and the remote page count; results arrive through
     * msgListCallback.
     */
    public void loadMsgList(boolean isDefaultLoaded, MsgBean lastMsgBean) {
        ImChatSdk.getInstance().loadMsgs(chatId, isDefaultLoaded, isGroupChat, lastMsgBean, msgList.size(), remoteLoadedCount);
    }

    /**
     * 开启阅后即焚
     */
    public final void startScheduleDelete() {

        // Only the local flag changes here; the server call is made in onScheduleDeleteSelected.
        LogUtil.dTag("ChatActivity", "startScheduleDelete");
        scheduleDeleteOn = true;
    }

    public final void stopScheduleDelete() {
        LogUtil.dTag("ChatActivity", "stopScheduleDelete");
        scheduleDeleteOn = false;
    }

    /**
     * Shows a loading dialog; handleWithdrawResult closes it and removes the row on success.
     */
    public final void withdrawMsg(MsgBean msgBean) {
        showLoadingDialog("");
        ImChatSdk.getInstance().withdrawMsg(msgBean, (fp, success) -> handleWithdrawResult(fp, success));
    }

    /**
     * A successful add also stores the sticker in the local collection cache.
     */
    public final void addSticker(StickersBean bean) {
        HttpRequester.request(this, new StickersCollectAddApi().setUserUid(currentUserUid).setStickersKey(bean.getStickersKey()).setContentUrl(bean.getContentUrl()).setThumbUrl(bean.getThumbUrl()).setWidth(bean.getWidth()).setHeight(bean.getHeight()).setSize(bean.getSize()), new HttpCallback<HttpData<String>>(new EmptyHttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                StickersCache.getInstance().addCollected(bean);
                AppToast.showToast(R.string.chat_link_toast_add_success);
            }
        });
    }

    /**
     * Builds the sticker from the message's own sticker content; a message without sticker content
     * shows the failure toast.
     */
    public final void collectSticker(MsgBean msgBean) {
        if (msgBean != null && msgBean.getStickersMsgContent() != null) {
            StickersBean stickersBean = new StickersBean();
            stickersBean.setStickersKey(msgBean.getStickersMsgContent().getId());
            stickersBean.setContentUrl(msgBean.getStickersMsgContent().getImg());
            stickersBean.setThumbUrl(msgBean.getStickersMsgContent().getThumbImg());
            stickersBean.setWidth(msgBean.getStickersMsgContent().getWidth());
            stickersBean.setHeight(msgBean.getStickersMsgContent().getHeight());
            stickersBean.setSize(msgBean.getStickersMsgContent().getSize());
            stickersBean.setIsStickersSet(msgBean.getStickersMsgContent().isStickersSet());
            addSticker(stickersBean);
            return;
        }
        AppToast.showToast(R.string.common_operate_fail);
    }

    /**
     * Resetting the translate status to 0 makes isTranslated false for a message this user sent,
     * so the row shows the original text again.
     */
    public void refreshMsgChanged(MsgBean msg) {
        msg.setTranslateStatus(0);//重置
        notifyMsgChanged(msg);
    }

    /**
     * The caller passes whether the message was sent. Recall also needs the message to be this
     * user's own and within the recall time.
     */
    public boolean canRecallMsg(MsgBean mMsgBean, boolean idAdmin) {
        return idAdmin && mMsgBean.isMeSend() && canRecallWithinTime(mMsgBean, null);
    }

}
