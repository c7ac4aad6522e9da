/*
 * Keeps the last reported status per uid and passes each new report to the listeners; only code in
 * this package can report, through update.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The last known online status of each user, and the listeners told of each new one. */
public class OnlineStatusManager {
    private static final OnlineStatusManager INSTANCE = new OnlineStatusManager();

    private final Map<String, Boolean> online = new ConcurrentHashMap<>();
    private final List<OnlineStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static OnlineStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isOnline(String uid) {
        // A uid that was never reported has no entry, so get returns null and the answer is false.
        return Boolean.TRUE.equals(online.get(uid));
    }

    public void addListener(OnlineStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnlineStatusListener listener) {
        listeners.remove(listener);
    }

    void update(String uid, boolean isOnline, String lastOnlineTime) {
        online.put(uid, isOnline);
        // The map is written first, so a listener calling isOnline sees the new value; the
        // copy-on-write list lets a listener remove itself mid-loop.
        for (OnlineStatusListener listener : listeners) {
            listener.onStatusChanged(isOnline, uid, lastOnlineTime);
        }
    }
}
