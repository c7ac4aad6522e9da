package unnamed;

import java.util.Locale;

/** Time spans as the screens show them. */
public final class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    /** A countdown: "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatCountdown(long millis) {
        // Negative spans show as zero, and partial seconds are dropped. 3725000 ms gives
        // "1:02:05", and 59999 ms gives "00:59".
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }
}
