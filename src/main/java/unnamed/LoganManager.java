package unnamed;

/** Where the log files are uploaded: the navigation answer's Logan address. */
public final class LoganManager {
    /**
     * volatile so an address set on one thread is seen on others.
     */
    private static volatile String url;

    private LoganManager() {
    }

    public static void updateUrl(String newUrl) {
        url = newUrl;
    }
}
