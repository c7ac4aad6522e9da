package unnamed;

import java.util.UUID;

/** Trace id prefixes. */
public final class TraceIds {
    private TraceIds() {
    }

    /** A random prefix, so ids made in the same millisecond still differ. */
    public static String prefix() {
        // 32 hex characters: the 36-character UUID without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
