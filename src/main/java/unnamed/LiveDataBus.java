package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** App-wide events by key: each key is one LiveData that screens observe and others post to. */
public final class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> channels = new ConcurrentHashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public MutableLiveData<Object> of(String key) {
        // computeIfAbsent makes one channel per key even when threads ask at once, so posters and
        // observers share it.
        return channels.computeIfAbsent(key, k -> new MutableLiveData<>());
    }

    /** The key's channel, its values typed as type. */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> ofType(String key, Class<T> type) {
        // Unchecked: any type gets the same channel, so a value posted as another type fails only
        // where it is read.
        return (MutableLiveData<T>) (MutableLiveData<?>) of(key);
    }
}
