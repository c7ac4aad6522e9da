package unnamed;

/** Argument checks. */
public final class CheckUtils {
    private CheckUtils() {
    }

    /** The reference itself; a NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        // Returned unchanged, so the check can wrap an assignment.
        return reference;
    }
}
