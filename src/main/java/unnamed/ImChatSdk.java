/*
 * Acts as the process-wide entry point of the chat SDK. One lazily created instance holds the
 * login, connection and open-chat flags, and the static SdkConfig holds the user, token, server
 * and HTTP client settings that the methods read. Many public methods only wrap their arguments in
 * a task object and hand it to TaskExecutor, and the listener setters and getters forward to
 * SdkRegistry. An outgoing message is saved through MessageDbManager, gets a callback attached,
 * and then goes to SendQueue, or to an upload first when its file has not yet been uploaded. init
 * reads the filled config: it fetches the user's DAO session and authenticates on the calling
 * thread, then finishes HTTP, cache and resource setup on a new thread, while the chat-screen
 * loaders near the end run on the 20-thread executor and hand results back through mainHandler.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.imsdk.cache.MessageCacheType;
import com.dalletor.imsdk.cache.storage.StorageType;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.db.greendao.MessageTempEntity;
import com.dalletor.imsdk.http.RequestHandler;
import com.dalletor.imsdk.http.RequestServer;
import com.dalletor.imsdk.http.api.ChatLinkGetListApi;
import com.dalletor.imsdk.http.api.GroupCreateApi;
import com.dalletor.imsdk.http.api.GroupInvitePersonApi;
import com.dalletor.imsdk.http.api.MessageForwardPreCheckApi;
import com.dalletor.imsdk.http.api.RecommendFriendApi;
import com.dalletor.imsdk.http.api.UserInfoGetApi;
import com.dalletor.imsdk.http.easyhttp.IMEasyConfig;
import com.dalletor.imsdk.netty.core.encryption.EncryptionManager;
import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.dalletor.imsdk.netty.im.utils.CallbackUtils;
import com.dalletor.imsdk.netty.model.GroupMember;
import com.dalletor.imsdk.netty.model.MergeForwardMessage;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.netty.model.SearchMsgModel;
import com.dalletor.imsdk.netty.request.TcpHttpClient;
import com.dalletor.imsdk.racing.model.NodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import okhttp3.OkHttpClient;

/**
 * IM SDK 核心管理类（单例模式）
 * <p>
 * 提供IM SDK的初始化、用户登录登出、TCP连接管理、消息处理、会话管理等功能。
 * 耗时操作通过任务执行器或线程池异步处理。
 */
public class ImChatSdk {
    // 当前会话ID
    public String currentUid = "";
    // 身份认证状态
    public boolean authenticated = false;
    // TCP 连接状态
    public boolean tcpConnected = false;

    // SDK是否已经初始化
    public boolean initialized = false;
    /**
     * 单例实例
     */
    public static volatile ImChatSdk instance;
    /**
     * SDK 全局配置
     */
    public static SdkConfig config = new SdkConfig();
    /**
     * 后台线程池，固定 20 个线程
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(20);

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread; the
     * chat-screen loaders below deliver every result they post through it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 进行中的任务，按 key 去重
    public ConcurrentHashMap<String, ConversationLoadTask> tasks = new ConcurrentHashMap<>();
    public java.util.List<String> pendingIds = new java.util.ArrayList<>();
    public java.util.List<MsgBean> pendingMessages = new java.util.ArrayList<>();

    // 会话自定义flag管理
    public java.util.Map<String, Boolean> conversationFlags = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * 任务完成后回调，用于清理 tasks 映射
     */
    private void removeTask(String sMsgId) {
        // Passed as the completion action of each ConversationLoadTask that loadConversation
        // starts; once the key is gone, the next loadConversation for that key submits a fresh
        // task.
        tasks.remove(sMsgId);
    }

    /**
     * 按发送时间和消息ID比较，排序方式 localSendTime -> sMsgId
     */
    public static int compareBySendTime(MsgBean b1, MsgBean b2) {
        // Orders by local send time and breaks ties by the server message id as a string. For
        // example, two messages both at time 1000 with ids "a" and "b" give a negative result, so
        // "a" sorts first.
        Long time1 = b1.getLocalSendTime();
        Long time2 = b2.getLocalSendTime();
        // equals compares the two Long values; == on two boxed Long objects would compare
        // references and could treat equal times as different.
        if (time1.equals(time2)) {
            // Only reached on equal times, so the id comparison gives messages sent in the same
            // millisecond a fixed order.
            return b1.getsMsgId().compareTo(b2.getsMsgId());
        }
        return time1.compareTo(time2);
    }

    /**
     * 获取单例实例
     *
     * @return ImChatSdk 单例
     */
    public static ImChatSdk getInstance() {
        // Double-checked locking: the unlocked null test keeps the common path free of the lock,
        // and the second test inside the lock stops two threads that both saw null from each
        // building an instance; volatile on instance publishes the fully built object to other
        // threads.
        if (instance == null) {
            synchronized (ImChatSdk.class) {
                if (instance == null) {
                    instance = new ImChatSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 SDK 配置
     *
     * @return 配置对象
     */
    public static SdkConfig getConfig() {
        return config;
    }

    /**
     * 初始化 SDK
     *
     * @param sdk     SDK 实例
     * @param context 应用上下文
     */
    public static void initWithContext(ImChatSdk sdk, Context context) {
        // Static helper called from init's background thread; it runs initSdk on the given
        // instance, so the same OkHttpClient precondition applies.
        sdk.initSdk(context);
    }

    /**
     * 配置 SDK
     *
     * @param context 应用上下文
     * @return 配置后的配置对象
     */
    public static SdkConfig configure(Context context) {
        return config.withContext(context);
    }

    /**
     * 从DB读取消息，按localSendTime排序。
     *
     * @param targetId 会话ID
     * @param msgIds   消息ID列表
     * @return 排序后的消息列表
     */
    public List<MsgBean> loadMessages(String targetId, java.util.List<String> msgIds) {
        // Each id is read from the store on its own, and ids with no stored row are skipped, so
        // the result can be shorter than msgIds; an empty msgIds gives an empty list.
        java.util.List<MsgBean> uiList = new java.util.ArrayList<>();
        for (String msgId : msgIds) {
            MsgBean msg = MessageDbManager.getInstance().queryMessage(targetId, msgId);
            if (msg != null) {
                uiList.add(msg);
            }
        }
        // The lookups come back in msgIds order, so the list is re-sorted into ascending local
        // send time, ties broken by server id.
        Collections.sort(uiList, (m1, m2) -> compareBySendTime(m1, m2));
        return uiList;
    }

    /**
     * 提交上传任务
     */
    public void enqueueUpload(String targetId,
                              String fp,
                              String filePath,
                              String fileName,
                              boolean isUpdateSql,
                              boolean immediate,
                              OperationCallback callback) {
        // The flags pass unchanged into UploadTask; dispatchMessage calls this with both set to
        // true when a file message still needs its upload.
        TaskExecutor.getInstance().execute(new UploadTask(targetId, fp, filePath, fileName, isUpdateSql, immediate, callback));
    }

    /**
     * 发送消息
     *
     * @param msgBean  要发送的消息
     * @param isNotify 是否通知回调
     */
    public void sendMessage(MsgBean msgBean, boolean isNotify) {
        // Goes through dispatchMessage with no timeline ids, so the sender is overwritten with the
        // configured user and the message is saved before it is queued or uploaded.
        dispatchMessage(msgBean, isNotify, null);
    }

    /**
     * 根据 id 集合拉取消息
     *
     * @param targetId 会话Id
     * @param bzIds    业务id集合
     * @param callback 回调接口
     */
    public void requestWithIds(String targetId, Set<String> bzIds, MessageQueryCallback callback) {
        // Query type 3 with offset 0 and count 0, filtered by bzIds; requestWithNameIds builds the
        // same query but adds an anchor id and a caller-given offset.
        MessageQueryTask task = new MessageQueryTask(targetId,
                0,
                callback);
        task.setCount(0);
        task.setFilterIds(bzIds);
        task.setQueryType(3);
        TaskExecutor.getInstance().execute(task);
    }

    public void setGroupAvatar(String groupId, String groupAvatar, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupAvatarTask(groupId, groupAvatar, callback));
    }

    /**
     * 按会话与id集合分页拉取消息
     *
     * @param targetId 会话Id
     * @param bzIds    业务id集合
     * @param index    分页位移
     * @param callback 回调接口
     */
    public void requestWithIdsAndType(String targetId, int index, Set<String> bzIds, MessageQueryCallback callback) {
        // Query type 2 with page size 0, so this caller sets only the offset and the id filter.
        enqueueMessageQuery(
                targetId,
                index, 0, bzIds,
                callback);
    }

    /**
     * 内部统一发送入口
     */
    public void dispatchMessage(MsgBean msg,
                                boolean isNotify,
                                List<String> timeLineIds) {
        // The sender is stamped with the configured user before the save, so the stored row and
        // the object handed on carry the same sender.
        msg.setFromRealUid(getConfig().getUserId());
        // 先保存到数据库
        MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());

        // 设置消息回调处理
        CallbackUtils.attachCallback(msg, isNotify);
        // 根据类型决定入队
        int t = msg.getMessageType();
        // Types 0, 10, 6, 18, 12 and 21 go straight to SendQueue after the save and callback; any
        // other type is queued only once its upload status is 1, and otherwise its file goes
        // through enqueueUpload first.
        if (t == 0 || t == 10) {
            SendQueue.getInstance().enqueue(msg);
        } else if (t == 6) {
            SendQueue.getInstance().enqueue(msg);
        } else if (t == 18) {
            //合并转发
            SendQueue.getInstance().enqueue(msg);
        } else if (t == 12) {
            SendQueue.getInstance().enqueue(msg);
        } else if (t == 21) {
            SendQueue.getInstance().enqueue(msg);
        } else {
            // 其他类型仅在文件上传完成后入队
            if (msg.getUploadFileStatus() == 1) {
                // Upload status 1 is the value markUploadSuccess sets, so a message whose file
                // already went up, for example on a resend, skips a second upload.
                SendQueue.getInstance().enqueue(msg);
            } else {
                // the file goes to object storage first; its upload queues the message
                enqueueUpload(msg.getTargetId(), msg.getFp(), msg.getLocalFilePath(), msg.getFileName(), true, true,
                        new OperationCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail(int code, String reason) {
                                // An upload failure is wrapped in an IllegalStateException
                                // carrying the reason, so the callback attached above is told of
                                // it; success needs nothing here.
                                CallbackUtils.failCallback(msg, new IllegalStateException(reason));
                            }
                        });
            }
        }
    }

    public void loadConversationList(boolean save, ConversationListCallback callback) {
        // save passes through unchanged to ConversationListTask; startThread and the sync thread
        // take the same flag.
        TaskExecutor.getInstance().execute(new ConversationListTask(save, callback));
    }

    public void setConversationHidden(String peerUid, boolean hidden, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new ConversationHiddenTask(peerUid, hidden, callback));
    }

    /**
     * 向下拉取更多消息
     */
    public void loadNewerMessages(MsgBean anchor,
                                  String first,
                                  String targetId,
                                  boolean isDown,
                                  MessageLoadCallback callback) {
        TaskExecutor.getInstance().execute(new LoadNewerMessagesTask(anchor, first, targetId, isDown, callback));
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        // Read from the static config each time, so it is whatever context was last set there;
        // init reads it the same way on its background thread.
        return config.getContext();
    }

    public void checkForwardLimit(String groupId, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new ForwardLimitTask(groupId, callback));
    }

    /**
     * 向上拉取更多消息
     */
    public void loadOlderMessages(MsgBean anchor, MessageLoadCallback callback) {
        // The anchor is the oldest message the caller holds; loadMsgs falls back to this server
        // path when the store has nothing older.
        TaskExecutor.getInstance().execute(new LoadOlderMessagesTask(anchor, callback));
    }

    public List<SessionEntry> getSessions() {
        return SdkRegistry.getInstance().getSessionEntries();
    }

    public void setGroupForwardEnabled(String groupId, boolean enabled, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupForwardSettingTask(groupId, enabled, callback));
    }

    public void setConversationPinned(ConversationEntity conversation, boolean top, ConversationCallback callback) {
        TaskExecutor.getInstance().execute(new ConversationPinTask(conversation, top, callback));
    }

    public void loadUserInfo(String uid, boolean syncSelf, UserInfoCallback callback) {
        // syncSelf passes through to UserInfoTask; loadPeerName always calls this with false.
        TaskExecutor.getInstance().execute(new UserInfoTask(uid, syncSelf, callback));
    }

    /** The name and avatar of a chat's peer: the group's for a group chat, else the user's; nothing on failure. */
    public void loadPeerName(String peer, boolean group, BiConsumer<String, String> nameAndAvatar) {
        // group picks the source: loadGroupDetail for a group, or loadUserInfo otherwise. Both run
        // as tasks, so nameAndAvatar is called from their callbacks.
        if (group) {
            loadGroupDetail(peer, new GroupDetailCallback() {
                @Override
                public void onSuccess(GroupEntity entity) {
                    // The group's name and avatar go to the consumer in that order, matching the
                    // user branch's nickname and avatar.
                    nameAndAvatar.accept(entity.getGroupName(), entity.getGroupAvatar());
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        } else {
            loadUserInfo(peer, false, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfoGetApi.UserInfo info) {
                    nameAndAvatar.accept(info.getNickname(), info.getAvatar());
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    public void setGroupHistoryVisible(String groupId, boolean visible, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupHistorySettingTask(groupId, visible, callback));
    }

    public void setConversationListCallback(ConversationListCallback callback) {
        SdkRegistry.getInstance().setConversationListCallback(callback);
    }

    /**
     * 获取SDK配置对象
     *
     * @return 配置实例
     */
    public SdkConfig getSdkConfig() {
        // Returns the same static object as getConfig, offered on the instance.
        return config;
    }

    public void clearGroupHistory(String groupId, boolean forAll,
                                  OperationCallback callback) {
        TaskExecutor.getInstance().execute(new ClearHistoryTask(groupId, forAll, callback));
    }

    public void setConversationMuted(ConversationEntity conversation, boolean mute, ConversationCallback callback) {
        TaskExecutor.getInstance().execute(new ConversationMuteTask(conversation, mute, callback));
    }

    /**
     * 以最高优先级启动后台线程
     */
    public void startThread(boolean save) {
        // ConversationSyncThread is a Thread, but it is handed to TaskExecutor instead of being
        // started here, so it runs as a task there; save passes through unchanged.
        Thread thread = new ConversationSyncThread(save);
        thread.setPriority(Thread.MAX_PRIORITY);
        TaskExecutor.getInstance().execute(thread);
    }

    public void setGroupAdmins(String groupId, ArrayList<String> memberIds, boolean add, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupAdminTask(groupId, memberIds, add, callback));
    }

    public void setMessageListener(MessageListener listener) {
        SdkRegistry.getInstance().setMessageListener(listener);
    }

    /**
     * 设置事件源
     */
    public void setEventSource(EventSource eventSource) {
        SdkRegistry.getInstance().setEventSource(eventSource);
    }

    /**
     * 获取监听器列表
     *
     * @return 监听器列表
     */
    public CopyOnWriteArrayList<ImEventListener> getListeners() {
        return SdkRegistry.getInstance().getListeners();
    }

    public void setGroupSearchable(String groupId, boolean searchable,
                                   OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupSearchSettingTask(groupId, searchable, callback));
    }

    /**
     * 获取事件源
     */
    public EventSource getEventSource() {
        return SdkRegistry.getInstance().getEventSource();
    }

    public void setGroupMemberSetting(String groupId, boolean protect,
                                      OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupMemberSettingTask(groupId, protect, callback));
    }

    public void setMergeMessageListener(MergeMessageListener listener) {
        SdkRegistry.getInstance().setMergeMessageListener(listener);
    }

    /**
     * 获取加密管理器
     *
     * @return EncryptionManager 单例
     */
    public EncryptionManager getEncryption() {
        return EncryptionManager.getInstance();
    }

    public void changeGroupRole(String groupId, String memberId, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupRoleChangeTask(groupId, memberId, callback));
    }

    public void setMuteAll(String groupId, boolean mute, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new MuteAllTask(groupId, mute, callback));
    }

    /**
     * 获取文件消息的缓存文件路径
     *
     * @param bzId 会话ID
     * @param msg  文件消息
     * @return 文件路径
     */
    public String getCachedFile(String bzId, MsgBean msg) {
        // The cache key comes from the file name alone, and the path is the second element of the
        // pair that getCachePath returns. Sent and received files resolve under different cache
        // types, chosen by isMeSend.
        String bzKey = FileCacheUtils.getFileKey(msg.getFileName());
        return FileCacheUtils.getCachePath(bzId, msg.getFromRealUid(), bzKey, StorageType.TYPE_FILE,
                msg.isMeSend() ? MessageCacheType.TYPE_SEND : MessageCacheType.TYPE_RECEIVE).second;
    }

    /**
     * 初始化 SDK：加密、数据库、认证，并在后台线程完成其余初始化
     */
    public void init() {
        ImLog.info("sdk 初始化---------------------------------");
        // Runs on the calling thread before login and before the background thread starts, so
        // every later step finds encryption already initialized.
        EncryptionManager.getInstance().initialize();
        // Fetches the DAO session for the configured user before login, and before the background
        // thread's clearTempMessages reads that same session.
        DaoManager.getInstance().getDaoSession(config.getUserId());
        // login returns without sending anything when the user id or token is empty, yet init
        // still goes on to the background steps.
        login(config.getUserId(), config.getToken());
        // The rest runs on a new plain thread, so init returns without waiting. An exception in
        // any step, such as initSdk's missing-OkHttpClient error, ends the thread and skips every
        // step after it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first step on the thread, so temp messages are marked failed before HTTP
                // setup and before the startup sync task is handed off.
                ImChatSdk.this.clearTempMessages();
                ImChatSdk.initWithContext(ImChatSdk.this, ImChatSdk.getConfig().getContext());
                FileCacheUtils.init(ImChatSdk.getConfig().getContext(), ImChatSdk.getConfig().getStoragePath());
                ResourceManager.getInstance().init(ImChatSdk.getConfig().getContext(), ImChatSdk.getConfig().getResourceConfig());
                // The last step, so StartupSyncTask is handed off only after the HTTP client, file
                // cache and resources are set up.
                ImChatSdk.this.startBackgroundSync();
            }
        }).start();
    }

    public void setConversationDeleteListener(ConversationDeleteListener listener) {
        SdkRegistry.getInstance().setConversationDeleteListener(listener);
    }

    /**
     * 获取其他文件缓存路径
     */
    public String getOtherCachePath(String bzId, String fileName) {
        // Keyed on bzId and the file name joined by "/". For example, bzId "g1" and "a.pdf" give
        // the key of "g1/a.pdf", which is resolved under the others storage type.
        String bzKey = FileCacheUtils.getFileKey(bzId + "/" + fileName);
        return StoragePathUtils.getPath(bzKey, StorageType.TYPE_OTHERS);
    }

    /**
     * 初始化 HTTP 组件，需先在配置中设置 OkHttpClient
     */
    public final void initSdk(Context context) {
        OkHttpClient client = config.getOkHttpClient();
        // Checked before anything is set, so a missing client throws and leaves initialized false.
        if (client == null) {
            throw new IllegalArgumentException("You need create okHttpClient before init SDK !");
        }
        // updateToken reads this flag to decide whether the HTTP layer's header also takes a new
        // token.
        initialized = true;
        String baseUrl = config.getBaseUrl();
        // The HTTP layer gets the base URL, the log switch, a request handler over the application
        // context, a retry count of 3 and the current token as a "token" header; a later token
        // change reaches that header only through updateToken.
        IMEasyConfig.with(client).setLogEnabled(config.isLogEnabled()).setServer(new RequestServer(baseUrl))
                .setHandler(new RequestHandler((Application) context.getApplicationContext())).setRetryCount(3)
                .addHeader("token", config.getToken()).into();
    }

    public void setGroupInviteEnabled(String groupId, boolean enabled, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupInviteSettingTask(groupId, enabled, callback));
    }

    /**
     * 构建合并转发消息
     *
     * @param targetId   当前会话ID
     * @param contentBid 合并转发消息ID
     * @param bzId       要查找的子合并消息fp
     * @param maxLevel   最大查找层级，从1开始
     * @return 合并转发消息，未找到则返回null
     */
    public MergeForwardMessage buildMergeForward(String targetId, String contentBid, String bzId, int maxLevel) {
        // Loads the stored message by contentBid and parses it with buildMergeMessage, so maxLevel
        // 1 gives the top merge itself and bzId is then unused.
        MsgBean msg = getMessage(targetId, contentBid);
        return buildMergeMessage(msg, bzId, maxLevel);
    }

    /**
     * 检查字符串是否包含任一已注册路由的 key
     *
     * @param text 要检查的字符串
     * @return 是否包含
     */
    public boolean containsAnyKey(String text) {
        // Null and empty text match nothing, so the route keys are never scanned for them.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // A substring test against each registered route key; for example, text "open/pay?x=1"
        // matches a key "pay", and the first hit returns true.
        for (String key : getInstance().getRoutes().keySet()) {
            if (text.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置当前会话ID
     *
     * @param bzId 会话ID
     */
    public void setCurrentUid(String bzId) {
        this.currentUid = bzId;
    }

    public MessageListener getMessageListener() {
        return SdkRegistry.getInstance().getMessageListener();
    }

    /**
     * 是否存在会话
     *
     * @param bzId 会话Id
     * @return 是否存在会话
     */
    public boolean hasConversation(String bzId) {
        // Looks in the registered conversation handlers, not the database, so a stored chat with
        // no registered handler still gives false.
        return getInstance().findSession(bzId) != null;
    }

    public void setReadReceiptListener(ReadReceiptListener listener) {
        SdkRegistry.getInstance().setReadReceiptListener(listener);
    }

    public MergeMessageListener getMergeMessageListener() {
        return SdkRegistry.getInstance().getMergeMessageListener();
    }

    /**
     * 检查是否存在该路由 key
     */
    public boolean containsKey(String routeKey) {
        // An exact equals on each key, unlike containsAnyKey's substring test; a null routeKey
        // matches no key.
        for (String key : getInstance().getRoutes().keySet()) {
            if (key.equals(routeKey)) {
                return true;
            }
        }
        return false;
    }

    public void updateConversation(ConversationEntity conversation, int unReadCount, boolean sync, ConversationCallback callback) {
        TaskExecutor.getInstance().execute(new ConversationUpdateTask(conversation, unReadCount, sync, callback));
    }

    public void loadGroupDetail(String groupId, GroupDetailCallback callback) {
        TaskExecutor.getInstance().execute(new GroupDetailTask(groupId, callback));
    }

    /**
     * 检查TCP连接状态
     *
     * @return true表示已连接，false表示未连接
     */
    public boolean isTcpConnected() {
        return tcpConnected;
    }

    public void setGroupApplyListener(GroupApplyListener listener) {
        SdkRegistry.getInstance().setGroupApplyListener(listener);
    }

    public ConversationDeleteListener getConversationDeleteListener() {
        return SdkRegistry.getInstance().getConversationDeleteListener();
    }

    /**
     * 检查文件是否为GIF
     *
     * @param filePath 文件路径
     * @return 是否为GIF文件
     */
    public boolean isGif(String filePath) {
        // A case-insensitive test on the extension only: "IMG.GIF" is true, and the file's content
        // is never read.
        return filePath.toLowerCase().endsWith(".gif");
    }

    public void setRoomStateListener(RoomStateListener listener) {
        SdkRegistry.getInstance().setRoomStateListener(listener);
    }

    public void loadGroupSettings(String groupId, GroupSettingsCallback callback) {
        TaskExecutor.getInstance().execute(new GroupSettingsTask(groupId, callback));
    }

    public void setConversationPinnedById(String peerUid, boolean top, ConversationCallback callback) {
        TaskExecutor.getInstance().execute(new ConversationPinByIdTask(peerUid, top, callback));
    }

    public void loadGroupNotice(String groupId, GroupNoticeCallback callback) {
        TaskExecutor.getInstance().execute(new GroupNoticeTask(groupId, callback));
    }

    public void setConversationMutedById(String peerUid, boolean mute, ConversationCallback callback) {
        TaskExecutor.getInstance().execute(new ConversationMuteByIdTask(peerUid, mute, callback));
    }

    /**
     * 查找会话
     */
    public ConversationHandler findSession(String bzId) {
        return SdkRegistry.getInstance().getConversationHandler(bzId);
    }

    /**
     * 注销登录，保持TCP连接
     */
    public void logout() {
        // Does exactly what logoutAndKeepTcp does.
        logoutAndKeepTcp();
    }

    public void setSendListener(SendListener listener) {
        SdkRegistry.getInstance().setSendListener(listener);
    }

    /**
     * 提交任务到后台线程池
     *
     * @param chatId 任务key
     * @param anchor 消息
     */
    public void submitTask(String chatId, boolean older, boolean isFirst, MsgBean anchor, int pageSize,
                           int dialogType) {
        // The first load of a chat also refreshes its group members, with no callback.
        if (isFirst) executor.submit(new GroupMembersTask(chatId, false, null));

        // The member task and this history sync both go to the same 20-thread pool, so they can
        // run at the same time and neither waits on the other.
        HistorySyncThread task = new HistorySyncThread(chatId, older, isFirst, anchor, pageSize, dialogType);
        task.setPriority(Thread.MAX_PRIORITY); // 设置线程优先级为最高
        executor.submit(task);

    }

    public void clearFlag(String key) {
        // Stored as false rather than removed, so the key stays in conversationFlags until logout
        // clears the map.
        conversationFlags.put(key, false);
    }

    /**
     * 设置 TCP 连接状态
     *
     * @param connected 是否已连接
     */
    public void setTcpConnected(boolean connected) {
        // The old value is read first so the executor is rebuilt only on a change from false to
        // true; true after true, or any change to false, only logs.
        boolean oldStatus = this.tcpConnected;
        this.tcpConnected = connected;
        ImLog.info("TCP连接状态更新：" + (connected ? "已连接" : "未连接"));
        
        // 从未连接变为已连接时，重新初始化TcpHttpClient的ExecutorService
        if (!oldStatus && connected) {
            ImLog.info("TCP连接恢复，重新初始化TcpHttpClient服务组件");
            TcpHttpClient.reinitializeExecutorService();
        }
    }

    public void enqueueChatLink(String chatId, ChatLinkGetListApi.ChatLinkDTO link, String name, String url, boolean isGroup, ChatLinkCallback callback) {
        TaskExecutor.getInstance().execute(new ChatLinkTask(chatId, link, name, url, isGroup, callback));
    }

    public void setUploadListener(UploadListener listener) {
        SdkRegistry.getInstance().setUploadListener(listener);
    }

    /**
     * 根据key获取字符串值
     *
     * @param bzId 键
     * @return 字符串值
     */
    public String getStringById(String bzId) {
        return SdkRegistry.getInstance().getEntry(bzId);
    }

    /**
     * 立即发送消息
     */
    public void sendMessageNow(MsgBean msg) {
        // A resend: the message is marked sending, stamped with the current time and saved, then
        // it goes through the normal send path with notification on.
        prepareAndSend(msg, true);
    }

    public void setRecoverListener(RecoverListener listener) {
        SdkRegistry.getInstance().setRecoverListener(listener);
    }

    public void syncOfflineMessages(String chatId, boolean notify, long since, OfflineMessageCallback callback) {
        TaskExecutor.getInstance().execute(new OfflineMessageTask(chatId, notify, since, callback));
    }

    /**
     * 准备发送消息
     *
     * @param msg    消息
     * @param resend 为true时先重置为发送中状态、刷新发送时间并保存
     */
    public void prepareAndSend(MsgBean msg, boolean resend) {
        // With resend false nothing is changed and the message is sent as it is, without
        // notification, because resend also serves as isNotify.
        if (resend) {
            msg.setSendStatus(1);
            // A fresh time moves the resent message to the end of the order that compareBySendTime
            // gives.
            msg.setLocalSendTime(Clock.now());
            MessageDbManager.getInstance().saveMessage(msg,
                    msg.getTargetId());
        }
        // dispatchMessage saves the message again after stamping its sender, so a resend writes it
        // twice.
        sendMessage(msg, resend);
    }

    public void setPendingSendListener(PendingSendListener listener) {
        SdkRegistry.getInstance().setPendingSendListener(listener);
    }

    /**
     * 获取主线程Handler
     *
     * @return Handler对象
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 在IO线程异步加载会话
     *
     * @param bzId 会话ID
     */
    public void loadConversationAsync(final String bzId) {
        // Runs on the IO pool and discards the loaded result; the 0 is the same second argument
        // that refreshConversation passes.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                ConversationDbManager.getInstance().loadConversation(bzId, 0);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
            }
        });
    }

    /**
     * 更新用户信息，空值不更新
     */
    public void updateUserInfo(String phoneNumber, String fullName, String username) {
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the stored value; each
        // field is checked on its own.
        if (!TextUtils.isEmpty(phoneNumber)) {
            ImChatSdk.getInstance().getSdkConfig().setPhoneNumber(phoneNumber);
        }

        if (!TextUtils.isEmpty(fullName)) {
            ImChatSdk.getInstance().getSdkConfig().setFullName(fullName);
        }

        if (!TextUtils.isEmpty(username)) {
            ImChatSdk.getInstance().getSdkConfig().setUserName(username);
        }
    }

    /**
     * 提交消息查询任务（查询类型 2）
     */
    public void enqueueMessageQuery(String targetId, int offset, int count, Set<String> filterIds, MessageQueryCallback callback) {
        // Query type 2 is paged by offset with page size count.
        MessageQueryTask task = new MessageQueryTask(targetId,
                offset,
                callback);
        task.setCount(count);
        task.setFilterIds(filterIds);
        // The same query type that requestWithIdsAndType uses with a count of 0.
        task.setQueryType(2);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 用最后一条消息刷新会话，并清除未读
     *
     * @param cid 会话ID
     */
    public void refreshConversation(String cid) {
        // Nothing happens when no conversation loads for cid; otherwise it is brought in line with
        // the cached last message, and unread state is reset in both branches.
        ConversationEntity conversation = ConversationDbManager.getInstance().loadConversation(cid, 0);
        if (conversation != null) {
            // Taken from MessageCache, not the database, so the conversation follows the cache's
            // view of the chat.
            MsgBean lastMsg = MessageCache.getInstance().getLastMessage(cid);
            if (lastMsg != null) {
                conversation.setLastMessage(lastMsg);
                conversation.setLastMsgId(lastMsg.getsMsgId());
                // The dialog time follows the last message's send time; the empty branch below
                // leaves it as it was.
                conversation.setDialogTime(lastMsg.getLocalSendTime());
                conversation.setReadTag(0);
                conversation.setUnReadCount(0);
            } else {
                // 若无消息，则清空最后消息字段
                conversation.setLastMessage(null);
                conversation.setLastMsgId(null);
                conversation.setReadTag(0);
                conversation.setUnReadCount(0);
            }
            // Listeners are told in both branches, after the unread count and read tag have gone
            // to 0.
            ConversationEvents.notifyUpdated(conversation);
        }

    }

    public void queryUserStatus(String uid, UserStatusCallback callback) {
        TaskExecutor.getInstance().execute(new UserStatusTask(uid, callback));
    }

    /**
     * 在合并转发消息中递归查找指定fp的子合并转发消息
     *
     * @param fp           要查找的消息fp
     * @param current      当前合并转发消息
     * @param currentLevel 当前层级
     * @param maxLevel     最大层级
     * @return 找到的合并转发消息或 null
     */
    public final MergeForwardMessage findMergeMessage(String fp, MergeForwardMessage current, int currentLevel, int maxLevel) {
        // A null list ends the search at this level.
        List<MsgBean> msgs = current.getMsgBeans();
        if (msgs == null) {
            return null;
        }
        for (MsgBean msgBean : msgs) {
            // Only type 18 entries hold a nested merge; each one is parsed from its content bytes
            // before its fp is compared.
            if (msgBean.getMessageType() == 18) {
                MergeForwardMessage child = MergeForwardMessage.from(msgBean.getContentByte());

                // The fp is checked before going deeper, so a match at this level wins over any
                // deeper match.
                if (msgBean.getFp().equals(fp)) {
                    return child;
                }

                // Limits the depth. With maxLevel 3, the top list is searched at level 1 and its
                // nested merges at level 2; at level 2 the test 3 < 3 fails, so no deeper list is
                // opened.
                if (currentLevel + 1 < maxLevel) {
                    MergeForwardMessage result = findMergeMessage(fp, child, currentLevel + 1, maxLevel);
                    if (result != null) {
                        return result;
                    }
                }

            }
        }

        return null;
    }

    /**
     * 更新token并重新发送认证消息
     *
     * @param token 用户token
     */
    public void loginWithToken(String token) {
        // Unlike login, this makes no empty check and leaves authenticated as it is; the token
        // goes into the config and the TCP header before the auth message is sent.
        getSdkConfig().setToken(token);
        TcpHttpClient.addGlobalHeader("token", token);
        ImClientBootstrap.getInstance().sendAuthMessage();
    }

    /**
     * 获取当前会话ID
     */
    public String getCurrentUid() {
        return currentUid;
    }

    public void setGroupOperationListener(GroupOperationListener listener) {
        SdkRegistry.getInstance().setGroupOperationListener(listener);
    }

    /**
     * The string store by business id; after a reconnect offline messages are pulled for each key.
     */
    public Map<String, String> getStoreBzMap() {
        return SdkRegistry.getInstance().getEntries();
    }

    public void deleteById(String bzId) {
        SdkRegistry.getInstance().removeEntry(bzId);
    }

    public GroupOperationListener getGroupOperationListener() {
        return SdkRegistry.getInstance().getGroupOperationListener();
    }

    /**
     * 注册业务 service
     *
     * @param bzId    业务id
     * @param service 业务实现
     */
    public void registerService(String bzId, BusinessService service) {
        SdkRegistry.getInstance().registerService(bzId, service);
    }

    /**
     * 更新 app 状态
     */
    public void updateAppStatus(int status) {
        ImClientBootstrap.getInstance().updateAppStatus(status);
    }

    public void addSession(SessionEntry entry) {
        SdkRegistry.getInstance().addSessionEntry(entry);
    }

    public ArrayMap<String, BusinessService> getServices() {
        return SdkRegistry.getInstance().getServices();
    }

    /**
     * 移除会话相关的注册数据
     *
     * @param cid 会话ID
     */
    public void deleteConversation(String cid) {
        // Clears the seven SdkRegistry records for cid: session entry, service, route, handler,
        // module data, module state and string entry. Stored messages and files stay, unlike
        // clearConversation.
        SdkRegistry.getInstance().getSessionEntries().remove(cid);
        SdkRegistry.getInstance().unregisterService(cid);
        SdkRegistry.getInstance().unregisterRoute(cid);
        SdkRegistry.getInstance().unregisterConversationHandler(cid);
        SdkRegistry.getInstance().clearModuleData(cid);
        SdkRegistry.getInstance().clearModuleState(cid);
        SdkRegistry.getInstance().removeEntry(cid);

    }

    /**
     * 当会话最后一条消息的fp与给定值一致时，更新会话的最后消息
     */
    public synchronized void updateLastMessage(String uuid, String lastFp) {
        // Empty input returns early. The update happens only when the newest stored message still
        // has fp lastFp, so an older update cannot replace a newer last message. The method is
        // synchronized so these updates run one at a time.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(lastFp)) {
            return;
        }

        // Found by uuid, but the last message is then read by the conversation's peer uid.
        ConversationEntity conversation = ConversationDbManager.getInstance().findConversation(uuid);
        if (conversation != null) {
            MsgBean lastMsg = MessageDbManager.getInstance().getLastMessage(conversation.getPeerUid());
            // For example, lastFp "f2" with a newest stored fp of "f3" returns without change,
            // because a newer message already holds the place.
            if (lastMsg == null || !lastMsg.getFp().equals(lastFp)) {
                return;
            }
            conversation.setLastMsgId(lastMsg.getsMsgId());
            conversation.setLastMessage(lastMsg);
            conversation.setDialogTime(lastMsg.getLocalSendTime());

            // Listeners hear only when the fp matched; unread count and read tag are left as they
            // were.
            ConversationEvents.notifyUpdated(conversation);
        }

    }

    /**
     * 添加监听器
     */
    public void addListener(ImEventListener listener) {
        SdkRegistry.getInstance().addListener(listener);
    }

    public ArrayMap<String, BusinessRoute> getRoutes() {
        return SdkRegistry.getInstance().getRoutes();
    }

    /**
     * 移除监听器
     */
    public void removeListener(ImEventListener listener) {
        SdkRegistry.getInstance().removeListener(listener);
    }

    /**
     * 更新消息状态
     */
    public void updateMessageStatus(String targetId, String fp, String status) {
        MessageDbManager.getInstance().updateMessageStatus(targetId, fp,
                status);
    }

    public void setBlacklistListener(BlacklistListener listener) {
        SdkRegistry.getInstance().setBlacklistListener(listener);
    }

    /**
     * 启动后台任务
     */
    public void startBackgroundSync() {
        // StartupSyncTask is handed to TaskExecutor; init calls this last on its background
        // thread.
        TaskExecutor.getInstance().execute(new StartupSyncTask());
    }

    public void clearStore() {
        SdkRegistry.getInstance().clear();
    }

    /**
     * 更新群成员信息
     *
     * @param targetId 群ID
     * @param member   群成员对象
     */
    public void updateMember(String targetId, GroupMember member) {
        // Passes false, false; updateMemberWithFlag passes true and its isActive instead.
        MessageDbManager.getInstance().updateGroupMember(targetId, member,
                false, false);
    }

    /**
     * 注册会话
     *
     * @param bzId    会话标识符
     * @param handler 会话处理对象
     */
    public void registerConversationHandler(String bzId, ConversationHandler handler) {
        SdkRegistry.getInstance().registerConversationHandler(bzId, handler);
    }

    public String getStringRes(int resId) {
        return StringUtils.getString(resId);
    }

    public void setFlagTrue(String key) {
        // setFlagTrue and clearFlag both write the key, so once either has run, the key reads as a
        // definite true or false until logout clears the map.
        conversationFlags.put(key, true);
    }

    /**
     * 更新群成员
     *
     * @param targetId 群ID
     * @param member   群成员对象
     */
    public void updateMemberWithFlag(String targetId, GroupMember member, boolean isActive) {
        MessageDbManager.getInstance().updateGroupMember(targetId, member,
                true, isActive);
    }

    /**
     * 注册业务路由
     *
     * @param bzKey 业务 key
     * @param route 业务路由实现
     */
    public void registerRoute(String bzKey, BusinessRoute route) {
        SdkRegistry.getInstance().registerRoute(bzKey, route);
    }

    public void startRepeatScan(RepeatScanCallback callback) {
        TaskExecutor.getInstance().execute(new RepeatScanTask(callback));
    }

    public void loadGroupMemberPage(String groupId, int pageNumber, int pageSize, ArrayList<String> memberIds,
                                    GroupMemberPageCallback callback) {
        TaskExecutor.getInstance().execute(new GroupMemberPageTask(groupId, pageNumber, pageSize, memberIds,
                callback));
    }

    public void updateStoreEntry(String key, String value) {
        SdkRegistry.getInstance().putEntry(key, value);
    }

    /**
     * 转发前检查
     */
    public void enqueueForwardCheck(List<MessageForwardPreCheckApi.Body> messages,
                                    int chatType, ForwardPreCheckCallback callback) {
        TaskExecutor.getInstance().execute(new ForwardPreCheckTask(messages, chatType,
                callback));
    }

    public PendingSendListener getPendingSendListener() {
        return SdkRegistry.getInstance().getPendingSendListener();
    }

    public boolean hasMessageSince(String targetId, long time) {
        return MessageDbManager.getInstance().checkMessageTime(targetId,
                time);
    }

    /**
     * 标记翻译失败
     *
     * @param msg 消息
     */
    public void markTranslateFailed(MsgBean msg) {
        // Null is ignored. Otherwise translate status 3 and send status -1 are saved; -1 is the
        // same failed value that clearTempMessages writes, and the message is not queued.
        if (msg != null) {
            msg.setTranslateStatus(3);
            msg.setSendStatus(-1);
            MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
        }
    }

    public void closePrivateChat(String uid, int actionId, PrivateChatTask.Callback callback) {
        // The owner uid is read from the config when the call is made, so the task carries the
        // user who was set at that moment.
        String ownerUid = getInstance().getSdkConfig().getUserId();
        TaskExecutor.getInstance().execute(new PrivateChatTask(
                uid, ownerUid, actionId,
                callback));
    }

    public void deleteConversations(String chatType,
                                    String peerUids,
                                    OperationCallback callback) {
        TaskExecutor.getInstance().execute(new DeleteConversationsTask(chatType,
                peerUids, callback));
    }

    public void clearUnread(String targetId, boolean clearReadTag, ReadStateCallback callback) {
        TaskExecutor.getInstance().execute(new ClearUnreadTask(targetId, clearReadTag, callback));
    }

    /**
     * 标记翻译成功并重新入发送队列
     *
     * @param msg 消息
     */
    public void markSent(MsgBean msg) {
        if (msg != null) {
            // Translate status 2 and send status 1, the sending value that prepareAndSend uses,
            // are saved before the enqueue, so the stored row matches what the queue holds.
            msg.setTranslateStatus(2);
            msg.setSendStatus(1);
            MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());

            SendQueue.getInstance().enqueue(msg);
        }
    }

    /**
     * 删除会话的消息、群成员、文件以及本地同步记录
     *
     * @param bzId 会话ID
     */
    public void deleteConversationAll(String bzId) {
        // The delete listener hears before any data is removed.
        if (getInstance().getConversationDeleteListener() != null) {
            getInstance().getConversationDeleteListener().onConversationDeleted(bzId);
        }
        // Unlike clearConversation, the group members go too, and the two stored member-sync
        // markers for this user and chat are reset below.
        MessageDbManager.getInstance().deleteAllMessages(bzId);
        GroupDbHelper.getInstance().deleteGroupMembers(bzId);
        MessageDbManager.getInstance().clearConversation(bzId);
        FileCacheUtils.deleteFiles(bzId);
        ConversationEntity conversation = ConversationDbManager.getInstance().getConversation(bzId);
        if (conversation != null) {
            // 重置群成员列表同步时间
            String mKey = "GroupMemberList_lastSyncTime_" + conversation.getMyId() + bzId;
            // Stored as the string "0" and the long 0, each under a key built from the user id and
            // chat id; for example, user "u1" and chat "g1" give
            // "GroupMemberList_lastSyncTime_u1g1".
            SPUtil.getInstance().put(mKey, "0");
            String lastActivityTimeKey = "GroupMemberListActivity_" + conversation.getMyId() + bzId;
            SPUtil.getInstance().put(lastActivityTimeKey, (long) 0);
            // Listeners hear of the clear in both outcomes: with the synced conversation on
            // success, or with the local one on failure.
            TaskExecutor.getInstance().execute(new ConversationSyncTask(conversation, new ConversationCallback() {
                @Override
                public void onSuccess(ConversationEntity synced) {
                    ConversationEvents.notifyCleared(synced);
                }

                @Override
                public void onFail(int code, String msg) {
                    ConversationEvents.notifyCleared(conversation);
                }
            }));

        } else {
            // 如果会话为null，创建一个新的会话记录
            ConversationEntity newConversation = new ConversationEntity();
            // With no stored conversation, a new entity with dialog type 1 is built only to notify
            // listeners; it is not saved here.
            newConversation.setPeerUid(bzId);
            newConversation.setMyId(getSdkConfig().getUserId());
            newConversation.setDialogType(1);
            ConversationEvents.notifyCleared(newConversation);
        }
    }

    public void quitGroup(String groupId, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new QuitGroupTask(groupId, callback));
    }

    public void updateReadState(String targetId, int readTag, boolean sync, ReadStateCallback callback) {
        TaskExecutor.getInstance().execute(new ReadStateTask(targetId, readTag, sync, callback));
    }

    /**
     * 标记上传失败
     *
     * @param msg 消息
     */
    public void markUploadFailed(MsgBean msg) {
        if (msg != null) {
            // Upload status -1 and send status -1 are saved, and the message is not queued.
            msg.setUploadFileStatus(-1);
            msg.setSendStatus(-1);
            MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
        }
    }

    /**
     * 拉取在线状态
     */
    public void fetchOnlineStatus(String userUid, String[] uids) {
        TaskExecutor.getInstance().execute(new OnlineStatusTask(userUid,
                uids));
    }

    public void loadUserProfile(String uid, boolean withOnlineTime, UserProfileCallback callback) {
        TaskExecutor.getInstance().execute(new UserProfileTask(uid,
                withOnlineTime, callback));
    }

    public List<SearchMsgModel> searchMessages(String query) {
        return MessageDbManager.getInstance().searchMessages(query);
    }

    /**
     * 标记上传成功并入发送队列
     *
     * @param msg 消息
     */
    public void markUploadSuccess(MsgBean msg) {
        if (msg != null) {
            // Upload status 1 lets dispatchMessage queue the message directly on a later send; the
            // upload flag is cleared and the row saved before the enqueue.
            msg.setUploadFileStatus(1);
            msg.setSendStatus(1);
            msg.setUpload(false);
            MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
            SendQueue.getInstance().enqueue(msg);
        }
    }

    /**
     * 清空会话消息和文件
     *
     * @param bzId 会话ID
     */
    public void clearConversation(String bzId) {
        // Removes messages and files but keeps group members and sync markers, and no delete
        // listener is told, unlike deleteConversationAll.
        MessageDbManager.getInstance().clearConversation(bzId);
        FileCacheUtils.deleteFiles(bzId);
        ConversationEntity conversation = ConversationDbManager.getInstance().getConversation(bzId);
        if (conversation != null) {
            TaskExecutor.getInstance().execute(new ConversationSyncTask(conversation, new ConversationCallback() {
                @Override
                public void onSuccess(ConversationEntity synced) {
                    ConversationEvents.notifyCleared(synced);

                }

                @Override
                public void onFail(int code, String msg) {
                    ConversationEvents.notifyCleared(conversation);
                }
            }));

        } else {
            // 如果会话为null，创建一个新的会话记录
            ConversationEntity newConversation = new ConversationEntity();
            newConversation.setPeerUid(bzId);
            newConversation.setMyId(getSdkConfig().getUserId());
            // Dialog type 0 here, where deleteConversationAll uses 1; the entity is only notified,
            // not saved.
            newConversation.setDialogType(0);
            ConversationEvents.notifyCleared(newConversation);
        }

    }

    public void lookupMember(String groupId, GroupMembersCallback callback) {
        TaskExecutor.getInstance().execute(new MemberLookupTask(groupId, callback));
    }

    public void requestWithNameIds(String targetId, String contentBid, int dataSize, Set<String> bzIds, MessageQueryCallback callback) {
        // Query type 3 with dataSize as the offset, contentBid as the anchor and a count of 0.
        MessageQueryTask task = new MessageQueryTask(targetId,
                dataSize,
                callback);
        task.setCount(0);
        task.setAnchorId(contentBid);
        task.setFilterIds(bzIds);
        task.setQueryType(3);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 将所有临时消息标记为发送失败，然后删除临时消息
     */
    public synchronized void clearTempMessages() {
        // Uses the session of the configured user, which init also fetches before it starts the
        // thread that calls this.
        DatabaseWrapper database = DaoManager.getInstance().getDaoSession(config.getUserId()).getDatabase();
        try {
            database.beginTransaction();

            List<MessageTempEntity> tempMsgs = DaoManager.getInstance().getTempMessages();
            if (tempMsgs != null) {
                // Each temp row marks its message failed (-1) and then refreshes that chat's
                // conversation for the same fp.
                for (MessageTempEntity tempMsg : tempMsgs) {
                    MessageDbManager.getInstance().updateSendStatus(tempMsg.getChatId(), tempMsg.getFp(), -1);
                    MessageDbManager.getInstance().refreshConversation(tempMsg.getChatId(), tempMsg.getFp());
                }
            }
            // The temp table is emptied in the same transaction, so the failure marks and the
            // delete commit together.
            DaoManager.getInstance().deleteTempMessages();

            // Reached only when every step above succeeded; after an exception the error is logged
            // and the transaction ends without this call.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            ImLog.error("clearTempMessages failed: " + e);
        } finally {
            try {
                // endTransaction runs only on an open database that is still in a transaction, and
                // any error there is dropped so the finally block never throws.
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 连接TCP服务器的长链接
     *
     * @param tcpAddress TCP服务器地址
     * @param servers    服务器列表
     */
    public void connectTcp(String tcpAddress, List<String> servers) {
        // Returns after logging when the address is empty or the list is null or empty, so no
        // state changes.
        if (TextUtils.isEmpty(tcpAddress) || servers == null || servers.isEmpty()) {
            ImLog.error("TCP服务器地址或列表为空，无法建立连接");
            return;
        }

        ImLog.info("开始建立TCP长链接，服务器地址：" + tcpAddress + "，服务器列表：" + servers);

        // The TCP client's executor is rebuilt before each connect; setTcpConnected also rebuilds
        // it when the link comes back.
        TcpHttpClient.reinitializeExecutorService();

        // 转换服务器列表为NodeInfo列表
        List<NodeInfo> nodeList = new ArrayList<>();
        // Each server string becomes a NodeInfo with 0 as its second argument, in list order.
        for (int i = 0; i < servers.size(); i++) {
            nodeList.add(new NodeInfo(servers.get(i), 0));
        }

        // This local variable shadows the static config, but getSdkConfig returns that same static
        // object.
        SdkConfig config = ImChatSdk.getInstance().getSdkConfig();
        config.setNodeList(nodeList);
        config.setTcpAddress(tcpAddress);
        
        // Called only after the node list and address are stored on the config.
        ImClientBootstrap.getInstance().connect();
    }

    public void loadGroupMemberInfo(String targetId, String memberId, GroupMemberInfoCallback callback) {
        TaskExecutor.getInstance().execute(new GroupMemberInfoTask(targetId, memberId, callback));
    }

    public void searchRemoteMessages(String targetId, String keyword, RemoteSearchCallback callback) {
        // Sets inChat, save and includeMine all to true.
        searchRemoteMessages(targetId, keyword, true, true, true, callback);
    }

    /**
     * 更新TCP服务器地址列表
     *
     * @param tcpAddress TCP服务器地址
     * @param servers    服务器列表
     */
    public void updateTcpServers(String tcpAddress, List<String> servers) {
        // Same checks and node conversion as connectTcp, but the executor is not rebuilt and
        // update is called instead of connect.
        if (!TextUtils.isEmpty(tcpAddress) && servers != null && !servers.isEmpty()) {
            ImLog.info("开始更新TCP地址列表，服务器地址：" + tcpAddress + "，服务器列表：" + servers);
            List<NodeInfo> nodeList = new ArrayList<>();
            for (int i = 0; i < servers.size(); i++) {
                nodeList.add(new NodeInfo(servers.get(i), 0));
            }
            config.setNodeList(nodeList);
            config.setTcpAddress(tcpAddress);
            ImClientBootstrap.getInstance().update();
            return;
        }
        ImLog.error("TCP服务器地址或列表为空，无法更新");
    }

    /**
     * 提交会话加载任务，同一 key 进行中时不重复提交
     */
    public void loadConversation(String key, boolean flag) {
        // containsKey skips building a task object in the common duplicate case; putIfAbsent below
        // settles the race between two callers.
        if (!tasks.containsKey(key)) {
            // The task's completion action removes the key, so while a key is mapped, further
            // calls for it do nothing.
            ConversationLoadTask task = new ConversationLoadTask(key, flag, () -> removeTask(key));
            // Only the caller whose task went in runs it, should two get here at once.
            if (tasks.putIfAbsent(key, task) == null) {
                TaskExecutor.getInstance().execute(task);
            }
        }
    }

    public GroupMember getGroupMember(String targetId, String memberId) {
        return MessageDbManager.getInstance().getGroupMember(targetId, memberId);
    }

    public void searchRemoteMessages(String targetId, String keyword, boolean inChat, boolean save, boolean includeMine,
                                     RemoteSearchCallback callback) {
        TaskExecutor.getInstance().execute(new RemoteSearchTask(targetId, keyword, inChat, save, includeMine, callback));
    }

    /**
     * 更新 Token
     *
     * @param token Token 字符串
     */
    public void updateToken(String token) {
        // The config and the TCP header always take the new token, whatever the login state.
        getInstance().getSdkConfig().setToken(token);
        TcpHttpClient.addGlobalHeader("token", token);
        // 已登录且 HTTP 组件已初始化时，同步更新其全局 header
        if (!TextUtils.isEmpty(getInstance().getSdkConfig().getUserId()) && initialized) {
            IMEasyConfig.getInstance().addHeader("token", token);
        }
    }

    /**
     * 创建群组
     */
    public void createGroup(String groupName, ArrayList<GroupCreateApi.Request> members, GroupCreateCallback callback) {
        TaskExecutor.getInstance().execute(new CreateGroupTask(groupName,
                members, callback));
    }

    public void loadGroupMembers(String groupId, GroupMembersCallback callback) {
        // Passes false; refreshGroupMembers passes true to the same task.
        TaskExecutor.getInstance().execute(new GroupMembersTask(groupId, false, callback));
    }

    public void requestWithIdsAndCount(String targetId, String contentBid, int index, int dataSize, Set<String> bzIds, MessageQueryCallback callback) {
        MessageQueryTask task = new MessageQueryTask(targetId,
                index,
                callback);
        // index is the offset, dataSize the count and contentBid the anchor.
        task.setCount(dataSize);
        task.setAnchorId(contentBid);
        task.setFilterIds(bzIds);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 登录认证
     *
     * @param userId 用户ID
     * @param token  用户token
     */
    public void login(String userId, String token) {
        ImLog.info("用户登录，开始认证...");
        
        // An empty user id or token logs and returns, leaving authenticated unchanged and sending
        // nothing.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            ImLog.error("用户ID或Token为空，无法进行认证");
            return;
        }

        // Set here, before sendAuthMessage runs, not on any reply.
        authenticated = true;

        TcpHttpClient.addGlobalHeader("token", token);
        ImClientBootstrap.getInstance().sendAuthMessage();
    }

    public void syncConversation(ConversationEntity conversation, ConversationCallback callback) {
        TaskExecutor.getInstance().execute(new ConversationSyncTask(conversation, callback));
    }

    public void refreshGroupMembers(String groupId, GroupMembersCallback callback) {
        TaskExecutor.getInstance().execute(new GroupMembersTask(groupId, true, callback));
    }

    public void requestWithIdsAndAnchor(String targetId, String contentBid, int dataSize, Set<String> bzIds, MessageQueryCallback callback) {
        requestWithIdsAndCount(targetId,
                contentBid, dataSize,
                0, bzIds, callback);
    }

    /**
     * 退出登录，清理用户数据并保持TCP连接
     */
    public void logoutAndKeepTcp() {
        ImLog.info("用户退出登录，保持TCP连接...");

        // Cleared first, before pending requests are dropped and user data is closed.
        authenticated = false;

        TcpHttpClient.clearAllRequests();

        // User data is closed and cleared only when a user id is set; the config fields below are
        // blanked either way.
        if (!TextUtils.isEmpty(config.getUserId())) {
            // The database is closed before the managers, the registry and the flags drop their
            // user data.
            DaoManager.getInstance().close();
            MessageDbManager.getInstance().clear();
            SdkRegistry.getInstance().clearUserData();
            conversationFlags.clear();
        }

        // Every user field goes back to "", so a later updateToken sees an empty user id and
        // leaves the HTTP layer's header alone.
        config.setUserId("");
        config.setToken("");
        config.setPhoneNumber("");
        config.setFullName("");
        config.setUserName("");
        config.setSessionInfo("");
        config.setProfileInfo("");
        config.setAccountInfo("");

        // The TCP token header is removed before resetConnect is called.
        TcpHttpClient.removeGlobalHeader("token");

        ImClientBootstrap.getInstance().resetConnect();

        ImLog.info("用户退出登录完成，TCP执行重连");
    }

    public void removeMembers(String targetId, ArrayList<String> memberIds, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new RemoveMembersTask(targetId, memberIds, callback));
    }

    public void inviteMembers(String groupId, ArrayList<GroupInvitePersonApi.Request> members, String userId, GroupCreateCallback callback) {
        TaskExecutor.getInstance().execute(new InviteMembersTask(groupId,
                members, userId,
                callback));
    }

    public void recommendFriends(String friendUid, ArrayList<RecommendFriendApi.Request> users, RecommendFriendCallback callback) {
        TaskExecutor.getInstance().execute(new RecommendFriendTask(friendUid, users, callback));
    }

    public void queryChatLink(String chatId, String tagId, boolean isGroup, ChatLinkCallback callback) {
        TaskExecutor.getInstance().execute(new ChatLinkQueryTask(chatId, tagId, isGroup, callback));
    }

    public void setMembersMuted(String groupId, ArrayList<String> memberIds, boolean mute, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new MemberMuteTask(groupId, memberIds, mute,
                callback));
    }

    public void loadMessageContext(MsgBean anchor, boolean includeSelf, MessageLoadCallback callback) {
        TaskExecutor.getInstance().execute(new MessageContextTask(anchor, includeSelf, callback));
    }

    /**
     * 断开 服务端链接
     */
    public void disconnect() {
        ImLog.info("关闭TCP长链接...");
        
        // Connections stop and the bootstrap closes before both flags are cleared; unlike logout,
        // user data and config stay.
        TcpHttpClient.stopAllConnections();
        ImClientBootstrap.getInstance().close();
        
        tcpConnected = false;
        authenticated = false;
    }

    public void setGroupRemark(String groupId, String remark, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupRemarkTask(groupId, remark, callback));
    }

    public void sendBatch(List<MsgBean> msgs,
                          boolean isNotify, BatchSendCallback callback) {
        TaskExecutor.getInstance().execute(new BatchSendTask(msgs, isNotify, callback));
    }

    /**
     * 加载历史消息
     */
    public List<MsgBean> loadHistory(boolean byTime, String targetId, String bottomId, long time) {
        // When byTime is true only targetId and time are used and bottomId is ignored.
        if (byTime) return MessageDbManager.getInstance().queryMessagesByTime(time, targetId);
        else return MessageDbManager.getInstance().queryMessagesByRange(targetId,
                bottomId, time);
    }

    public void setGroupJoinConfirm(String groupId, boolean confirm,
                                    OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupJoinConfirmTask(groupId, confirm, callback));
    }

    /**
     * 转发单条消息
     */
    public void sendForward(MsgBean msg, ArrayList<ForwardTask.Target> targets,
                            boolean isMerge, String title, ForwardCallback callback) {
        // Wraps the one message in a list and takes the same ForwardTask path as enqueueForward.
        ArrayList<MsgBean> msgs = new ArrayList<>();
        msgs.add(msg);
        enqueueForward(msgs, targets, isMerge, title, callback);
    }

    /**
     * 解析合并转发消息，层级大于1时查找指定fp的子合并转发消息
     */
    public final MergeForwardMessage buildMergeMessage(MsgBean msg, String fp, int maxLevel) {
        // Level 1 means the top message itself, so fp is not used. Any other value searches the
        // nested messages, starting at level 1.
        MergeForwardMessage merge = MergeForwardMessage.from(msg.getContentByte());
        if (maxLevel == 1) {
            return merge;
        }
        return findMergeMessage(fp, merge, 1, maxLevel);
    }

    public void setGroupName(String groupId, String groupName, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupNameTask(groupId, groupName, callback));
    }

    /**
     * 转发消息列表
     */
    public void enqueueForward(ArrayList<MsgBean> msgs, ArrayList<ForwardTask.Target> targets,
                               boolean isMerge, String title, ForwardCallback callback) {
        TaskExecutor.getInstance().execute(new ForwardTask(msgs, targets,
                isMerge, title, callback));
    }

    public MsgBean getMessage(String targetId, String msgId) {
        return MessageDbManager.getInstance().queryMessage(targetId, msgId);
    }

    public void publishAnnouncement(String groupId, String noticeId, String content,
                                    boolean top, boolean remind, AnnouncementCallback callback) {
        TaskExecutor.getInstance().execute(new GroupAnnouncementTask(groupId, noticeId, content,
                top, remind, callback));
    }

    public void recallMessage(String targetId, String fp, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new RecallMessageTask(targetId, fp, callback));
    }

    public MsgBean getMessageByKey(String bzId, String fp) {
        return MessageDbManager.getInstance().queryMessageByFp(bzId, fp);
    }

    public void setGroupNickname(String groupId, String nickname, OperationCallback callback) {
        TaskExecutor.getInstance().execute(new GroupNicknameTask(groupId, nickname, callback));
    }

    /**
     * 按类型缓存媒体文件后保存消息
     */
    public void saveMessage(MsgBean msg) {
        // Types 1, 4, 2 and 5 get an image, voice, video or file cache entry before the database
        // save. Other types are saved without caching.
        if (msg.getMessageType() == 1) {
            // All four caches are keyed by the chat id and the configured user id.
            FileCacheUtils.saveImageCache(msg.getTargetId(), getInstance().getSdkConfig().getUserId(), msg);
        }
        if (msg.getMessageType() == 4) {
            FileCacheUtils.saveVoiceCache(msg.getTargetId(), getInstance().getSdkConfig().getUserId(), msg);
        }
        if (msg.getMessageType() == 2) {
            FileCacheUtils.saveVideoCache(msg.getTargetId(), getInstance().getSdkConfig().getUserId(), msg);
        }
        if (msg.getMessageType() == 5) {
            FileCacheUtils.saveFileCache(msg.getTargetId(), getInstance().getSdkConfig().getUserId(), msg);
        }
        // 保存到数据库
        MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
        // 设置消息回调处理
        CallbackUtils.attachCallback(msg, true);
    }

    public MsgBean getMessageByAlias(String bzId,
                                     String sMsgId) {
        return MessageDbManager.getInstance().queryMessageByMsgId(bzId, sMsgId);
    }

    public void loadGroupQrCode(String groupId, String userId, GroupQrCodeCallback callback) {
        TaskExecutor.getInstance().execute(new GroupQrCodeTask(groupId, userId, callback));
    }

    /**
     * 保存消息并入发送队列
     */
    public void saveAndNotify(MsgBean msg) {
        // Like dispatchMessage but with no type check and no upload: the message is stamped,
        // saved, given a notifying callback and queued.
        msg.setFromRealUid(getConfig().getUserId());
        MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
        CallbackUtils.attachCallback(msg, true);
        SendQueue.getInstance().enqueue(msg);
    }

    /** Each open chat screen's receiver of loaded messages, by chat id. */
    private final Map<String, MsgListCallback> msgListCallbacks = new ConcurrentHashMap<>();

    /** The logged-in user, as the login saved it. */
    public com.dalletor.base.http.api.UserInfoApi.UserInfo getAccount() {
        return AppPreferences.getInstance().getUserInfo();
    }

    /** The logged-in user as a contact: id, avatar and nickname. */
    public com.dalletor.imsdk.contact.model.ContactEntity getCurrentUser() {
        // Each call builds a new ContactEntity and copies three fields from the stored account
        // into it.
        com.dalletor.base.http.api.UserInfoApi.UserInfo account = getAccount();
        com.dalletor.imsdk.contact.model.ContactEntity user = new com.dalletor.imsdk.contact.model.ContactEntity();
        user.setUserUid(account.getUserUid());
        user.setAvatar(account.getAvatar());
        user.setNickName(account.getNickname());
        return user;
    }

    /** The chat on screen becomes the current session until leaveChat. */
    public void enterChat(String chatId) {
        // Overwrites any chat that is already current.
        setCurrentUid(chatId);
    }

    public void leaveChat(String chatId) {
        // Clears only while this chat is still current: enter A, enter B, then leave A keeps B as
        // current.
        if (chatId.equals(currentUid)) {
            setCurrentUid("");
        }
    }

    public void registerMsgListCallback(String chatId, MsgListCallback callback) {
        // One callback per chat id; registering again for the same id replaces the earlier
        // callback.
        msgListCallbacks.put(chatId, callback);
    }

    public void unregisterMsgListCallback(String chatId) {
        msgListCallbacks.remove(chatId);
    }

    /** The stored messages of the chat sent before the time, the newest count of them, oldest first. */
    private List<MsgBean> storedBefore(String chatId, long time, int count) {
        // Newest first with a row limit of count, then reversed. With stored times 1 to 10, time 8
        // and count 3, the query gives 7, 6, 5 and the result is 5, 6, 7; the test is strict, so a
        // message at exactly the given time is left out.
        List<MsgBean> list = new ArrayList<>(DaoManager.getInstance().getDaoSession().getMsgBeanDao().query(
                "TARGET_ID=? AND LOCAL_SEND_TIME<?", new String[]{chatId, String.valueOf(time)},
                "LOCAL_SEND_TIME DESC, S_MSG_ID DESC", String.valueOf(count)));
        Collections.reverse(list);
        return list;
    }

    /**
     * Loads the chat's messages for its screen. On opening (isDefault) the newest stored page comes
     * first, then the newest page from the server, and the screen gets the chat's window (as many
     * messages as it shows, at least a page) again. Later loads page back from the oldest shown
     * message: from the store, else from the server. Opening a group also stores its members.
     */
    public void loadMsgs(String chatId, boolean isDefault, boolean isGroup, MsgBean last, int listSize, int remotePage) {
        // Without a callback registered for the chat, nothing is loaded, not even the loading
        // signal.
        MsgListCallback callback = msgListCallbacks.get(chatId);
        if (callback == null) {
            return;
        }
        // onLoading is posted before the work is queued, so it reaches the main thread ahead of
        // any result.
        mainHandler.post(callback::onLoading);
        executor.execute(() -> {
            if (isDefault) {
                if (isGroup) {
                    // On opening a group, its members are loaded with no callback.
                    loadGroupMembers(chatId, null);
                }
                // Long.MAX_VALUE admits every stored message, so this is the newest stored page.
                List<MsgBean> local = storedBefore(chatId, Long.MAX_VALUE, RemoteMessages.PAGE_SIZE);
                // true marks the opening load; the paging branch below passes false.
                mainHandler.post(() -> callback.onLocalLoaded(local, true));
                // The newest server page is requested only after the local page has been posted,
                // so the screen has stored messages while it waits.
                RemoteMessages.request(RemoteMessages.page(chatId, Long.MAX_VALUE, true, RemoteMessages.PAGE_SIZE), true,
                        new RemoteMessages.Result() {
                            @Override
                            public void onMessages(List<MsgBean> messages) {
                                // The messages argument is not used; the store is read again for a
                                // window of max(listSize, page size), so a listSize of 45 above
                                // the page size reads the newest 45.
                                List<MsgBean> window = storedBefore(chatId, Long.MAX_VALUE,
                                        Math.max(listSize, RemoteMessages.PAGE_SIZE));
                                // The caller's remote page number is handed back one higher.
                                mainHandler.post(() -> callback.onRemoteLoaded(window, remotePage + 1));
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // A failure is only logged and nothing is posted.
                                ImLog.error("历史消息加载失败：" + chatId + "，" + code + " " + msg);
                            }
                        });
                // Returning here keeps the opening load from also running the paging branch.
                return;
            }
            // Pages back from the oldest shown message's time, or from the newest when last is
            // null.
            List<MsgBean> older = storedBefore(chatId, last == null ? Long.MAX_VALUE : last.getLocalSendTime(),
                    RemoteMessages.PAGE_SIZE);
            // A store hit is delivered as it is; with last null even an empty result goes out,
            // because there is no anchor to page the server from.
            if (!older.isEmpty() || last == null) {
                mainHandler.post(() -> callback.onLocalLoaded(older, false));
                return;
            }
            // Reached only with an empty store page and an anchor, so the server is asked for
            // messages older than the anchor.
            loadOlderMessages(last, new MessageLoadCallback() {
                @Override
                public void onSuccess(List<MsgBean> messages, boolean hasMore) {
                    mainHandler.post(() -> callback.onLocalLoaded(new ArrayList<>(messages), false));
                }

                @Override
                public void onFail(int code, String msg) {
                    // A failure posts an empty list, so the screen still gets a result.
                    mainHandler.post(() -> callback.onLocalLoaded(new ArrayList<>(), false));
                }
            });
        });
    }

    /** The chat's stored images and videos (types 1 and 2), oldest first, handed over on the main thread. */
    public void loadMediaMsgs(String chatId, int from, Set<String> excludedFps, java.util.function.Consumer<List<MsgBean>> callback) {
        // Reads every stored image and video of the chat in time order, ties broken by server id,
        // before filtering.
        executor.execute(() -> {
            List<MsgBean> media = new ArrayList<>();
            for (MsgBean msg : DaoManager.getInstance().getDaoSession().getMsgBeanDao().query("TARGET_ID=? AND MESSAGE_TYPE IN (1, 2)",
                    new String[]{chatId}, "LOCAL_SEND_TIME, S_MSG_ID", null)) {
                // excludedFps must not be null; a message whose fp is in it is skipped.
                if (!excludedFps.contains(msg.getFp())) {
                    media.add(msg);
                }
            }
            // from is clamped: with 3 media and from 5, min(5, 3) gives an empty page instead of
            // an exception. The page is a view of the media list.
            List<MsgBean> page = media.subList(Math.min(from, media.size()), media.size());
            mainHandler.post(() -> callback.accept(page));
        });
    }

    /** Deletes the message here (and, asked to, recalls it on the server); the result comes with its fp. */
    public void deleteMsg(MsgBean msg, boolean deleteServer, java.util.function.BiConsumer<String, Boolean> callback) {
        // Reports the single message's fp instead of a list.
        deleteMsgs(Collections.singletonList(msg), deleteServer,
                (fps, ok) -> callback.accept(msg.getFp(), ok));
    }

    public void deleteMsgs(List<MsgBean> msgs, boolean deleteServer, java.util.function.BiConsumer<List<String>, Boolean> callback) {
        // The fps are collected on the calling thread before the work is queued.
        List<String> fps = new ArrayList<>();
        for (MsgBean msg : msgs) {
            fps.add(msg.getFp());
        }
        executor.execute(() -> {
            for (MsgBean msg : msgs) {
                // The local rows go first, whatever happens to the server delete later.
                MessageDbManager.getInstance().deleteMessage(msg.getTargetId(), msg.getFp());
            }
            // With no server delete, or nothing to delete, success is posted on the main thread at
            // once.
            if (!deleteServer || msgs.isEmpty()) {
                mainHandler.post(() -> callback.accept(fps, true));
                return;
            }
            // for everyone in the chat: the server deletes them by their server ids
            List<String> sMsgIds = new ArrayList<>();
            for (MsgBean msg : msgs) {
                sMsgIds.add(msg.getsMsgId());
            }
            // The chat id and type for the whole request come from the first message; message mode
            // 1 maps to chat type 2, and any other mode maps to 1.
            MsgBean first = msgs.get(0);
            com.dalletor.imsdk.http.api.MessageDeleteApi api = new com.dalletor.imsdk.http.api.MessageDeleteApi()
                    .setChatId(first.getTargetId()).setChatType(first.getMessage_mode() == 1 ? 2 : 1).setSmsgIds(sMsgIds);
            HttpRequester.request(com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle.getInstance(), api,
                    new com.hjq.http.listener.OnHttpListener<com.dalletor.base.http.HttpData<Object>>() {
                        @Override
                        public void onSucceed(com.dalletor.base.http.HttpData<Object> result) {
                            // The HTTP results reach callback directly, not through mainHandler.
                            callback.accept(fps, true);
                        }

                        @Override
                        public void onFail(Exception e) {
                            callback.accept(fps, false);
                        }
                    });
        });
    }

    /** Recalls the message on the server; the result comes with its fp. */
    public void withdrawMsg(MsgBean msg, java.util.function.BiConsumer<String, Boolean> callback) {
        // Goes through recallMessage's RecallMessageTask, and the outcome is posted on the main
        // thread with the message's fp.
        recallMessage(msg.getTargetId(), msg.getFp(), new OperationCallback() {
            @Override
            public void onSuccess() {
                mainHandler.post(() -> callback.accept(msg.getFp(), true));
            }

            @Override
            public void onFail(int code, String message) {
                mainHandler.post(() -> callback.accept(msg.getFp(), false));
            }
        });
    }

    /** The chat's links; isHaveLink when there are any. */
    public void getChatLinks(String chatId, boolean isGroup, ChatLinkListCallback callback) {
        // Chat type 2 for a group and 1 otherwise, the same mapping that the other link and
        // schedule calls below use.
        ChatLinkGetListApi api = new ChatLinkGetListApi().setChatId(chatId).setChatType(isGroup ? 2 : 1);
        HttpRequester.request(com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle.getInstance(), api,
                new com.hjq.http.listener.OnHttpListener<com.dalletor.base.http.HttpData<List<ChatLinkGetListApi.ChatLinkDTO>>>() {
                    @Override
                    public void onSucceed(com.dalletor.base.http.HttpData<List<ChatLinkGetListApi.ChatLinkDTO>> result) {
                        List<ChatLinkGetListApi.ChatLinkDTO> links = result.getData();
                        // A null list from the server is passed on as null, with isHaveLink false.
                        callback.onSuccess(links, links != null && !links.isEmpty());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // HttpFailure turns the exception into the code and message the callback
                        // takes.
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }

    /** The stored members of the group whose names contain the key, the user left out. */
    public void searchGroupMembers(String groupId, String key, GroupMemberCallback callback) {
        executor.execute(() -> {
            // The search runs on the pool, and the result is posted back on the main thread.
            List<GroupMember> members = new GroupMemberDao().searchMembers(groupId, key, false, true, true);
            mainHandler.post(() -> callback.onMembersLoaded(members));
        });
    }

    /** Deletes one link of the chat on the server; the callback gets the deleted link. */
    public void deleteChatLink(String chatId, String tagId, boolean isGroup, ChatLinkCallback callback) {
        com.dalletor.imsdk.http.api.ChatLinkDeleteApi api = new com.dalletor.imsdk.http.api.ChatLinkDeleteApi()
                .setChatId(chatId).setChatType(isGroup ? 2 : 1).setTagId(tagId);
        HttpRequester.request(com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle.getInstance(), api,
                new com.hjq.http.listener.OnHttpListener<com.dalletor.base.http.HttpData<ChatLinkGetListApi.ChatLinkDTO>>() {
                    @Override
                    public void onSucceed(com.dalletor.base.http.HttpData<ChatLinkGetListApi.ChatLinkDTO> result) {
                        callback.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }

    /** Keeps the chat's messages only for the days (0 turns it off), set on the server for everyone in the chat. */
    public void setScheduleDelete(String chatId, int days, boolean isGroup, ScheduleDeleteCallback callback) {
        // days is sent as given, and on success that same value goes back to the callback.
        com.dalletor.imsdk.http.api.ScheduleDeleteSetApi api = new com.dalletor.imsdk.http.api.ScheduleDeleteSetApi()
                .setChatId(chatId).setChatType(isGroup ? 2 : 1).setDays(days);
        HttpRequester.request(com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle.getInstance(), api,
                new com.hjq.http.listener.OnHttpListener<com.dalletor.base.http.HttpData<Object>>() {
                    @Override
                    public void onSucceed(com.dalletor.base.http.HttpData<Object> result) {
                        callback.onSuccess(days);
                    }

                    @Override
                    public void onFail(Exception e) {
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }

    /** The chat's schedule-delete start and duration, or -1 each when it is off. */
    public void getScheduleDelete(String chatId, boolean isGroup, ScheduleDeleteQueryCallback callback) {
        com.dalletor.imsdk.http.api.ScheduleDeleteGetApi api = new com.dalletor.imsdk.http.api.ScheduleDeleteGetApi()
                .setChatId(chatId).setChatType(isGroup ? 2 : 1);
        HttpRequester.request(com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle.getInstance(), api,
                new com.hjq.http.listener.OnHttpListener<com.dalletor.base.http.HttpData<com.dalletor.imsdk.http.api.ScheduleDeleteGetApi.Result>>() {
                    @Override
                    public void onSucceed(com.dalletor.base.http.HttpData<com.dalletor.imsdk.http.api.ScheduleDeleteGetApi.Result> result) {
                        callback.onResult(result.getData().getDeleteStartTime(), result.getData().getDuration());
                    }

                    @Override
                    public void onFail(Exception e) {
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }

    /** Deletes the chat's stored messages sent at or before the time; returns how many. */
    public int deleteMsgsBefore(String chatId, long time) {
        // Inclusive, so a message at exactly the given time is deleted, where storedBefore's
        // strict test leaves it out of a load.
        int rows = DaoManager.getInstance().getDaoSession().getMsgBeanDao().delete("TARGET_ID=? AND LOCAL_SEND_TIME<=?",
                chatId, String.valueOf(time));
        // The chat's cache is invalidated after the delete, so reads through MessageCache do not
        // return the removed rows.
        MessageCache.getInstance().invalidate(chatId);
        return rows;
    }

    /** Deletes the chat's stored messages sent by these users. */
    public void deleteMsgsByUids(String chatId, String[] uids) {
        // One delete per uid, then a single cache invalidation for the chat; an empty array only
        // invalidates.
        for (String uid : uids) {
            DaoManager.getInstance().getDaoSession().getMsgBeanDao().delete("TARGET_ID=? AND FROM_REAL_UID=?", chatId, uid);
        }
        MessageCache.getInstance().invalidate(chatId);
    }

    /** Marks the group's notice read by the signed-in member. */
    public void markNoticeRead(String groupId, String noticeId, ResultCallback callback) {
        TaskExecutor.getInstance().execute(new NoticeReadTask(groupId, noticeId, callback));
    }

    /** Loads whether the signed-in member is muted in the group, and until when. */
    public void requestMuteStatus(String groupId, MuteStatusCallback callback) {
        TaskExecutor.getInstance().execute(new MuteStatusTask(groupId, callback));
    }

    /** Loads the call running in the group, as a BizCallEvent when bizMode. */
    public void requestCallStatus(String groupId, boolean bizMode, CallStatusCallback callback) {
        TaskExecutor.getInstance().execute(new CallStatusTask(groupId, bizMode, callback));
    }

    /** Mutes (status 1) or lets speak again (0) the members; time -1 is for ever. */
    public void muteMembers(String groupId, int status, long time, ArrayList<String> memberIds, MuteMembersCallback callback) {
        // status 1 mutes; any other value passes mute as false.
        TaskExecutor.getInstance().execute(new MemberMuteTask(groupId, memberIds, status == 1, callback));
    }

    /** Removes every message of the members from the group, on the server and on the device. */
    public void clearMembersMessages(String groupId, ArrayList<String> memberIds, ResultCallback callback) {
        TaskExecutor.getInstance().execute(new ClearMemberMessagesTask(groupId, memberIds, callback));
    }

    /** The chat's stored messages from the time on, read off the main thread and handed back on it. */
    public void loadHistory(String chatId, boolean local, long time, HistoryMessagesCallback callback) {
        executor.execute(() -> {
            // Uses the by-time branch of the other loadHistory; local is only passed back, with
            // false as the third argument.
            List<MsgBean> list = loadHistory(true, chatId, null, time);
            mainHandler.post(() -> callback.onLoaded(list, local, false));
        });
    }

    /** Loads the group's admins. */
    public void requestGroupAdminList(String groupId, GroupMemberListCallback callback) {
        TaskExecutor.getInstance().execute(new AdminListTask(groupId, callback));
    }
}
