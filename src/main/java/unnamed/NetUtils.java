package unnamed;

import java.util.UUID;

/** Network helpers. */
public final class NetUtils {
    private NetUtils() {
    }

    /** A random UUID as 32 hex digits. */
    public static String generateUuidNoDashes() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
