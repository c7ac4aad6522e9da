/*
 * Rounding guards: each method throws ArithmeticException with its own message when the condition
 * is false, and does nothing otherwise.
 */
package unnamed;

import java.math.RoundingMode;

public final class MathCheckUtils {
    private MathCheckUtils() {
    }

    /** Fails a rounding that RoundingMode.UNNECESSARY forbids. */
    public static void checkTrue(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }

    /**
     * The message names the input x and the mode.
     */
    public static void checkRounding(boolean condition, double x, RoundingMode mode) {
        if (!condition) {
            throw new ArithmeticException("rounded value is out of range for input " + x + " and rounding mode " + mode);
        }
    }
}
