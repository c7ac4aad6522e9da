/*
 * Tracks the keys seen in one scope and reports repeats. The first two keys are held in plain
 * fields, and a hash set is built only when a third distinct key arrives. The source is stored
 * only to be handed back by getSource. copy gives a fresh, empty detector on the same source, and
 * reset empties this one for reuse.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.util.HashSet;

public class DuplicateKeyDetector {
    public String _firstKey;
    public final Object _source;
    public HashSet<String> _seen = null;
    public String _secondKey = null;

    public DuplicateKeyDetector(Object src) {
        this._source = src;
    }

    public static DuplicateKeyDetector forGenerator(JsonGenerator g) {
        return new DuplicateKeyDetector(g);
    }

    public static DuplicateKeyDetector forParser(JsonParser p) {
        return new DuplicateKeyDetector(p);
    }

    public DuplicateKeyDetector copy() {
        return new DuplicateKeyDetector(this._source);
    }

    public Object getSource() {
        return this._source;
    }

    /**
     * Example: "a", "b", "a" returns false, false, true; a later "c" builds the set {a, b} and
     * returns false. A null key throws NullPointerException once a first key is stored.
     */
    public boolean isDuplicate(String key) {
        String first = this._firstKey;
        if (first == null) {
            this._firstKey = key;
            return false;
        } else if (key.equals(first)) {
            return true;
        } else {
            String second = this._secondKey;
            if (second == null) {
                this._secondKey = key;
                return false;
            } else if (key.equals(second)) {
                return true;
            } else {
                HashSet<String> seen = this._seen;
                if (seen == null) {
                    // The set is seeded with the two field keys because later keys are checked
                    // only against the set.
                    seen = new HashSet<>(16);
                    seen.add(this._firstKey);
                    seen.add(this._secondKey);
                    this._seen = seen;
                }
                return !seen.add(key);
            }
        }
    }

    public void reset() {
        this._firstKey = null;
        this._secondKey = null;
        this._seen = null;
    }
}
