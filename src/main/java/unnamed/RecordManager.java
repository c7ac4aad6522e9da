package unnamed;

/** Where crashes are reported: the navigation answer's Sentry DSN. */
public final class RecordManager {
    /**
     * volatile so a DSN set on one thread is seen by the others.
     */
    private static volatile String dsn;

    private RecordManager() {
    }

    public static void updateDsn(String newDsn) {
        dsn = newDsn;
    }
}
