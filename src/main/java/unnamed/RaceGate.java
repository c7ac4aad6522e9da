package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the server lookups begun, so a race can tell whether a newer lookup has started since. */
public class RaceGate {
    private final AtomicInteger generation = new AtomicInteger();

    /** Begins a lookup. */
    public int begin() {
        // The first lookup gets 1, each later one one more.
        return generation.incrementAndGet();
    }
}
