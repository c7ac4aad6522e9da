package unnamed;

/**
 * now() follows the device clock and can jump when that clock is changed.
 */
public final class Clock {
    private Clock() {
    }

    /** Milliseconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** A length in seconds as the screens show it: "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        // Multiplied as a long so large second counts cannot overflow an int before conversion.
        return TimeFormatUtils.formatCountdown(seconds * 1000L);
    }
}
