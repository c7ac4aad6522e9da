/*
 * Holds the IM client's shared runtime state as a lazily created singleton. It keeps the logged-in
 * user and the collaborators (managers, stores, databases) that other code injects through setters
 * and reads back through getters. It also keeps listener registries, send callbacks keyed by
 * string, and per-key caches of conversations, contacts, user info, top messages and strings.
 * Collaborator getters return null until the matching setter has run. clear drops the user, every
 * registry, most caches and several managers, but leaves fileManager, messageDb, userDb,
 * contactManager, groupCache, unreadManager, apiConfig, appInfo, topMessagePairs, stringsHandler
 * and the listener fields in place.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.dalletor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.dalletor.imsdk.netty.im.callback.SendMediaMessageCallback;
import com.dalletor.imsdk.netty.im.callback.SendMessageCallback;
import com.dalletor.imsdk.netty.im.utils.CallbackUtils;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImStateManager {
    /**
     * volatile makes the double-checked locking in getInstance hold; without it another thread
     * could see the reference before the constructor's writes are visible.
     */
    public static volatile ImStateManager instance;
    public FileManager fileManager;
    public MessageDb messageDb;
    public StringsHandler stringsHandler;
    public TopMessageUpdateListener singleTopUpdateListener = null;
    public TopMessageUpdateListener groupTopUpdateListener = null;
    public LoginUser user = null;
    public GroupManager groupManager = null;
    public SingleChatManager singleChatManager = null;
    public UserGroupManager userGroupManager = null;
    public UnreadManager unreadManager = null;
    public ConfigStore configStore = null;
    public ContactManager contactManager = null;
    public GroupCache groupCache = null;
    public UserDb userDb = null;
    public SessionStorage sessionStorage = null;
    public ApiConfig apiConfig = null;
    /**
     * Copy-on-write lists let listeners be iterated while others are added or removed; an
     * iteration keeps working on its own snapshot.
     */
    public List<ChatListener> chatListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /**
     * The ArrayMap registries and caches have no synchronization of their own, and nothing in this
     * class locks around them.
     */
    public ArrayMap<String, SendMessageCallback> messageCallbacks = new ArrayMap<>();
    public ArrayMap<String, SendMediaMessageCallback> mediaCallbacks = new ArrayMap<>();
    public AppInfo appInfo = null;
    public List<ImClientConnectStatusCallback> connectStatusCallbacks = new CopyOnWriteArrayList<>();
    public ArrayMap<String, ConversationInfo> conversations = new ArrayMap<>();
    public ArrayMap<String, ContactInfo> contactInfos = new ArrayMap<>();
    // first = latest top message, second = earliest top message
    public ArrayMap<String, Pair<MsgBean, MsgBean>> topMessagePairs = new ArrayMap<>();
    public ArrayMap<String, UserInfo> userInfos = new ArrayMap<>();
    /**
     * A plain ArrayList, returned as-is by getPendingItems, so callers change this very list.
     */
    public List<PendingItem> pendingItems = new ArrayList<>();
    /**
     * Only non-empty keys and values reach this map through putStringCache; the entry for a key is
     * dropped when a conversation with that key is put or removed.
     */
    public ConcurrentHashMap<String, String> stringCache = new ConcurrentHashMap<>();

    private void callStringsHandler(String[] strings) {
        // The field is read once into a local so a concurrent setStringsHandler(null) cannot null
        // it between the check and the call; the two top-update invokers below do the same.
        StringsHandler stringsHandler = this.stringsHandler;
        if (stringsHandler != null) {
            stringsHandler.handle(strings);
        }
    }

    private void invokeGroupTopUpdate() {
        TopMessageUpdateListener topMessageUpdateListener = this.groupTopUpdateListener;
        if (topMessageUpdateListener != null) {
            topMessageUpdateListener.onUpdate();
        }
    }

    private void invokeSingleTopUpdate() {
        TopMessageUpdateListener topMessageUpdateListener = this.singleTopUpdateListener;
        if (topMessageUpdateListener != null) {
            topMessageUpdateListener.onUpdate();
        }
    }

    public static ImStateManager getInstance() {
        if (instance == null) {
            synchronized (ImStateManager.class) {
                // Second check inside the lock stops two threads that both passed the first check
                // from each building an instance.
                if (instance == null) {
                    instance = new ImStateManager();
                }
            }
        }
        return instance;
    }

    public void addChatListener(ChatListener chatListener) {
        this.chatListeners.add(chatListener);
    }

    public void addConnectStatusCallback(ImClientConnectStatusCallback imClientConnectStatusCallback) {
        addConnectStatusCallbackNotifying(imClientConnectStatusCallback, true);
    }

    /**
     * Unlike addMessageListener, the same callback can be added twice. When notifyImmediately is
     * set and the bootstrap reports closed, CallbackUtils.onConnectingCallback fires at once;
     * addConnectStatusCallback always asks for this.
     */
    public void addConnectStatusCallbackNotifying(ImClientConnectStatusCallback callback, boolean notifyImmediately) {
        List<ImClientConnectStatusCallback> connectStatusCallbacks = this.connectStatusCallbacks;
        connectStatusCallbacks.add(callback);
        if (notifyImmediately && ImClientBootstrap.getInstance().isClosed()) {
            CallbackUtils.onConnectingCallback();
        }
    }

    public void addMessageListener(MessageListener messageListener) {
        // The contains check keeps a listener from being registered, and so notified, twice.
        if (!this.messageListeners.contains(messageListener)) {
            this.messageListeners.add(messageListener);
        }
    }

    public void addPendingItem(PendingItem pendingItem) {
        this.pendingItems.add(pendingItem);
    }

    public void clear() {
        this.user = null;
        this.mediaCallbacks.clear();
        this.messageCallbacks.clear();
        this.connectStatusCallbacks.clear();
        this.chatListeners.clear();
        this.messageListeners.clear();
        this.conversations.clear();
        this.contactInfos.clear();
        this.pendingItems.clear();
        this.groupManager = null;
        this.singleChatManager = null;
        this.userGroupManager = null;
        this.configStore = null;
        this.userInfos.clear();
        this.sessionStorage = null;
        this.stringCache.clear();
    }

    public ApiConfig getApiConfig() {
        return this.apiConfig;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect every later notification.
     */
    public List<ChatListener> getChatListeners() {
        return this.chatListeners;
    }

    public ConfigStore getConfigStore() {
        return this.configStore;
    }

    public List<ImClientConnectStatusCallback> getConnectStatusCallbacks() {
        return this.connectStatusCallbacks;
    }

    public ArrayMap<String, ConversationInfo> getConversations() {
        return this.conversations;
    }

    public ContactInfo getContactInfo(String key) {
        return this.contactInfos.get(key);
    }

    public ContactManager getContactManager() {
        return this.contactManager;
    }

    public FileManager getFileManager() {
        return this.fileManager;
    }

    public GroupCache getGroupCache() {
        return this.groupCache;
    }

    public GroupManager getGroupManager() {
        return this.groupManager;
    }

    public SendMediaMessageCallback getMediaCallback(String key) {
        return this.mediaCallbacks.get(key);
    }

    public SendMessageCallback getMessageCallback(String key) {
        return this.messageCallbacks.get(key);
    }

    public MessageDb getMessageDb() {
        return this.messageDb;
    }

    public CopyOnWriteArrayList<MessageListener> getMessageListeners() {
        return this.messageListeners;
    }

    public List<PendingItem> getPendingItems() {
        return this.pendingItems;
    }

    public SessionStorage getSessionStorage() {
        return this.sessionStorage;
    }

    public SingleChatManager getSingleChatManager() {
        return this.singleChatManager;
    }

    /**
     * A null or empty key, or no entry, yields "" rather than null; because putStringCache skips
     * empty values, "" means nothing is cached.
     */
    public String getStringCache(String key) {
        if (!TextUtils.isEmpty(key)) {
            return this.stringCache.getOrDefault(key, "");
        }
        return "";
    }

    public Pair<MsgBean, MsgBean> getTopMessagePair(String key) {
        return this.topMessagePairs.get(key);
    }

    public LoginUser getUser() {
        return this.user;
    }

    public ArrayMap<String, UserInfo> getUserInfos() {
        return this.userInfos;
    }

    public UserDb getUserDb() {
        return this.userDb;
    }

    public UserGroupManager getUserGroupManager() {
        return this.userGroupManager;
    }

    public void postGroupTopUpdate() {
        // The listener field is read when the posted task runs on the main handler, not when
        // posting, so a listener swapped in meanwhile is the one called and a null one is skipped.
        ImChatSdk.getInstance().getMainHandler().post(() -> invokeGroupTopUpdate());
    }

    public void postSingleTopUpdate() {
        ImChatSdk.getInstance().getMainHandler().post(() -> invokeSingleTopUpdate());
    }

    public void postStringsHandler(final String[] strings) {
        ImChatSdk.getInstance().getMainHandler().post(() -> callStringsHandler(strings));
    }

    public void putContactInfo(String key, ContactInfo contactInfo) {
        this.contactInfos.put(key, contactInfo);
    }

    public void putConversation(String key, ConversationInfo conversationInfo) {
        this.conversations.put(key, conversationInfo);
        // Any string cached under this key is dropped when the conversation is replaced, so
        // getStringCache returns "" until it is put again.
        this.stringCache.remove(key);
    }

    /**
     * Keeps in second the message with the smallest local send time and leaves first alone.
     * Example: stored second sent at 200; a message at 150 replaces it, one at 200 or 250 does
     * not. With no pair yet it stores (null, msg). Pair is immutable, so a new one is built and
     * put back.
     */
    public void putEarliestTopMessage(String key, MsgBean msgBean) {
        Pair<MsgBean, MsgBean> pair = this.topMessagePairs.get(key);
        if (pair == null) {
            pair = new Pair<>(null, msgBean);
            this.topMessagePairs.put(key, pair);
            return;
        }
        MsgBean earliest = pair.second;
        if (earliest == null || earliest.getLocalSendTime() > msgBean.getLocalSendTime()) {
            pair = new Pair<>(pair.first, msgBean);
        }
        this.topMessagePairs.put(key, pair);
    }

    /**
     * Mirror of putEarliestTopMessage for first: a later local send time wins. Example: stored
     * 200, a new 250 replaces it, a new 150 or 200 is ignored, and a null slot is always filled.
     */
    public void putLatestTopMessage(String key, MsgBean msgBean) {
        Pair<MsgBean, MsgBean> pair = this.topMessagePairs.get(key);
        if (pair == null) {
            pair = new Pair<>(msgBean, null);
            this.topMessagePairs.put(key, pair);
            return;
        }
        MsgBean latest = pair.first;
        if (latest == null || latest.getLocalSendTime() < msgBean.getLocalSendTime()) {
            pair = new Pair<>(msgBean, pair.second);
        }
        this.topMessagePairs.put(key, pair);
    }

    public void putMediaCallback(String key, SendMediaMessageCallback sendMediaMessageCallback) {
        this.mediaCallbacks.put(key, sendMediaMessageCallback);
    }

    public void putMessageCallback(String key, SendMessageCallback sendMessageCallback) {
        this.messageCallbacks.put(key, sendMessageCallback);
    }

    // Empty keys and empty values are ignored
    public void putStringCache(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(value)) {
                this.stringCache.put(key, value);
            }
        }
    }

    public void putUserInfo(String key, UserInfo userInfo) {
        this.userInfos.put(key, userInfo);
    }

    public void removeConnectStatusCallback(ImClientConnectStatusCallback imClientConnectStatusCallback) {
        // A null callback is ignored rather than passed to the list.
        if (imClientConnectStatusCallback != null) {
            this.connectStatusCallbacks.remove(imClientConnectStatusCallback);
        }
    }

    public void removeContactInfo(String key) {
        this.contactInfos.remove(key);
    }

    public void removeConversation(String key) {
        this.conversations.remove(key);
        // Goes through removeStringCache, which skips a null or empty key, so such a key only
        // affects the conversations map.
        removeStringCache(key);
    }

    public void removeMediaCallback(String key) {
        this.mediaCallbacks.remove(key);
    }

    public void removeMessageCallback(String key) {
        this.messageCallbacks.remove(key);
    }

    public void removeMessageListener(MessageListener messageListener) {
        this.messageListeners.remove(messageListener);
    }

    public final void removeStringCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.stringCache.remove(key);
    }

    public void removeTopMessagePair(String key) {
        this.topMessagePairs.remove(key);
    }

    public void removeUserInfo(String key) {
        this.userInfos.remove(key);
    }

    /**
     * Only nulls the field; clear leaves messageDb set, so this is the way to drop it.
     */
    public void resetMessageDb() {
        this.messageDb = null;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public void setConfigStore(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public void setContactManager(ContactManager contactManager) {
        this.contactManager = contactManager;
    }

    public void setFileManager(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public void setGroupCache(GroupCache groupCache) {
        this.groupCache = groupCache;
    }

    public void setGroupManager(GroupManager groupManager) {
        this.groupManager = groupManager;
    }

    public void setMessageDb(MessageDb messageDb) {
        this.messageDb = messageDb;
    }

    /**
     * The stored listener runs only through postGroupTopUpdate, on the main handler.
     */
    public void setOnGroupUpTopMsgUpdateListener(TopMessageUpdateListener topMessageUpdateListener) {
        this.groupTopUpdateListener = topMessageUpdateListener;
    }

    /**
     * The stored listener runs only through postSingleTopUpdate, on the main handler.
     */
    public void setOnSingleUpTopMsgUpdateListener(TopMessageUpdateListener topMessageUpdateListener) {
        this.singleTopUpdateListener = topMessageUpdateListener;
    }

    public void setSessionStorage(SessionStorage sessionStorage) {
        this.sessionStorage = sessionStorage;
    }

    public void setSingleChatManager(SingleChatManager singleChatManager) {
        this.singleChatManager = singleChatManager;
    }

    /**
     * Receives the arrays passed to postStringsHandler; while it is null, posted arrays are
     * dropped.
     */
    public void setStringsHandler(StringsHandler stringsHandler) {
        this.stringsHandler = stringsHandler;
    }

    public void setUnreadManager(UnreadManager unreadManager) {
        this.unreadManager = unreadManager;
    }

    public void setUser(LoginUser loginUser) {
        this.user = loginUser;
    }

    public void setUserDb(UserDb userDb) {
        this.userDb = userDb;
    }

    public void setUserGroupManager(UserGroupManager userGroupManager) {
        this.userGroupManager = userGroupManager;
    }

    /** The open group chat's reload of its messages, or null. */
    public Runnable reloadMessagesListener;
    /** The open group chat's removal of the messages of the given members, or null. */
    public java.util.function.Consumer<String[]> removeMsgsListener;

    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    public void setOnReloadMessagesListener(Runnable listener) {
        this.reloadMessagesListener = listener;
    }

    public void setOnRemoveMsgsListener(java.util.function.Consumer<String[]> listener) {
        this.removeMsgsListener = listener;
    }
}
