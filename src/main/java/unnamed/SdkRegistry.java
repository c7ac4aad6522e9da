/*
 * Holds the SDK's registrations in one shared instance: ordered lists, maps keyed by id,
 * single-slot listeners and a string store. Getters hand out the live collections, so a caller's
 * changes show up directly in the registry. clearUserData empties every collection and then
 * ImStateManager. clear empties only the string store. The two clearModule methods touch only
 * ImStateManager and leave this registry as it is.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory registry of the SDK: the listeners set by the app, business services, routes and
 * conversation handlers, session entries and the string store (business id to value) whose keys
 * the connection pulls offline messages for.
 */
public class SdkRegistry {
    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call.
     */
    private static final SdkRegistry INSTANCE = new SdkRegistry();

    /**
     * Copy-on-write, so a loop over the entries sees a snapshot and does not fail if entries are
     * added during it; the same entry can be added twice.
     */
    private final List<SessionEntry> sessionEntries = new CopyOnWriteArrayList<>();
    /**
     * Keyed by id; registering again under an id replaces the earlier service. These three
     * ArrayMaps have no locking in this class.
     */
    private final ArrayMap<String, BusinessService> services = new ArrayMap<>();
    private final ArrayMap<String, BusinessRoute> routes = new ArrayMap<>();
    private final ArrayMap<String, ConversationHandler> conversationHandlers = new ArrayMap<>();
    /**
     * A ConcurrentHashMap, so putEntry or getEntry with a null key, or putEntry with a null value,
     * throws NullPointerException.
     */
    private final Map<String, String> entries = new ConcurrentHashMap<>();
    /**
     * Adding the same listener twice keeps two copies; removeListener drops only the first of
     * them.
     */
    private final CopyOnWriteArrayList<ImEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Each of these fields starts null and holds at most one listener; a setter replaces the
     * previous one, and passing null clears it.
     */
    private ConversationListCallback conversationListCallback;
    private MessageListener messageListener;
    private EventSource eventSource;
    private MergeMessageListener mergeMessageListener;
    private ConversationDeleteListener conversationDeleteListener;
    private ReadReceiptListener readReceiptListener;
    private GroupApplyListener groupApplyListener;
    private RoomStateListener roomStateListener;
    private SendListener sendListener;
    private UploadListener uploadListener;
    private RecoverListener recoverListener;
    private PendingSendListener pendingSendListener;
    private GroupOperationListener groupOperationListener;
    private BlacklistListener blacklistListener;

    public static SdkRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the registry's own list, not a copy.
     */
    public List<SessionEntry> getSessionEntries() {
        return sessionEntries;
    }

    public void addSessionEntry(SessionEntry entry) {
        sessionEntries.add(entry);
    }

    public ArrayMap<String, BusinessService> getServices() {
        return services;
    }

    public ArrayMap<String, BusinessRoute> getRoutes() {
        return routes;
    }

    public CopyOnWriteArrayList<ImEventListener> getListeners() {
        return listeners;
    }

    public void addListener(ImEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ImEventListener listener) {
        listeners.remove(listener);
    }

    public ConversationListCallback getConversationListCallback() {
        return conversationListCallback;
    }

    public void setConversationListCallback(ConversationListCallback callback) {
        conversationListCallback = callback;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public EventSource getEventSource() {
        return eventSource;
    }

    public void setEventSource(EventSource source) {
        eventSource = source;
    }

    public MergeMessageListener getMergeMessageListener() {
        return mergeMessageListener;
    }

    public void setMergeMessageListener(MergeMessageListener listener) {
        mergeMessageListener = listener;
    }

    public ConversationDeleteListener getConversationDeleteListener() {
        return conversationDeleteListener;
    }

    public void setConversationDeleteListener(ConversationDeleteListener listener) {
        conversationDeleteListener = listener;
    }

    public ReadReceiptListener getReadReceiptListener() {
        return readReceiptListener;
    }

    public void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    /**
     * Several listeners, from here down to the blacklist listener, have a setter but no getter in
     * this class.
     */
    public void setGroupApplyListener(GroupApplyListener listener) {
        groupApplyListener = listener;
    }

    public void setRoomStateListener(RoomStateListener listener) {
        roomStateListener = listener;
    }

    public void setSendListener(SendListener listener) {
        sendListener = listener;
    }

    public void setUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    public void setRecoverListener(RecoverListener listener) {
        recoverListener = listener;
    }

    public PendingSendListener getPendingSendListener() {
        return pendingSendListener;
    }

    public void setPendingSendListener(PendingSendListener listener) {
        pendingSendListener = listener;
    }

    public GroupOperationListener getGroupOperationListener() {
        return groupOperationListener;
    }

    public void setGroupOperationListener(GroupOperationListener listener) {
        groupOperationListener = listener;
    }

    public void setBlacklistListener(BlacklistListener listener) {
        blacklistListener = listener;
    }

    /**
     * Returns null when no handler is registered under the id.
     */
    public ConversationHandler getConversationHandler(String id) {
        return conversationHandlers.get(id);
    }

    /**
     * Replaces any handler already registered under the same id.
     */
    public void registerConversationHandler(String id, ConversationHandler handler) {
        conversationHandlers.put(id, handler);
    }

    public void unregisterConversationHandler(String id) {
        conversationHandlers.remove(id);
    }

    public void registerService(String id, BusinessService service) {
        services.put(id, service);
    }

    public void unregisterService(String id) {
        services.remove(id);
    }

    public void registerRoute(String key, BusinessRoute route) {
        routes.put(key, route);
    }

    public void unregisterRoute(String key) {
        routes.remove(key);
    }

    /** The string store: business id to value. */
    public Map<String, String> getEntries() {
        return entries;
    }

    /**
     * Returns null when the key has no value.
     */
    public String getEntry(String key) {
        return entries.get(key);
    }

    public void putEntry(String key, String value) {
        entries.put(key, value);
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public void removeEntry(String key) {
        entries.remove(key);
    }

    /** Drops the conversation's cached data in ImStateManager. */
    public void clearModuleData(String id) {
        // Removes the conversation first, then its top message pair.
        ImStateManager.getInstance().removeConversation(id);
        ImStateManager.getInstance().removeTopMessagePair(id);
    }

    /** Drops the conversation's send callbacks in ImStateManager. */
    public void clearModuleState(String id) {
        ImStateManager.getInstance().removeMessageCallback(id);
        ImStateManager.getInstance().removeMediaCallback(id);
    }

    /** Empties the string store. */
    public void clear() {
        // The lists, maps and single-slot listeners are kept.
        entries.clear();
    }

    /** Forgets everything the logged-out user registered, ImStateManager's per-login state included. */
    public void clearUserData() {
        // The single-slot listener fields are not reset here; they stay set until their setters
        // are called again.
        sessionEntries.clear();
        services.clear();
        routes.clear();
        conversationHandlers.clear();
        entries.clear();
        listeners.clear();
        // ImStateManager's state is cleared last, after the registry's own collections.
        ImStateManager.getInstance().clear();
    }
}
