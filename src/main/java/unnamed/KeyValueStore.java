package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values kept in memory for the HTTP requests of this process (the token among them). */
public final class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getAll() {
        // The live map, not a copy: changes through it reach the store, and puts made elsewhere
        // show up in it.
        return values;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
