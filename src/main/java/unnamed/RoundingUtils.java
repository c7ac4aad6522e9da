package unnamed;

import java.math.RoundingMode;

/**
 * Utilities for rounding.
 *
 */
public final class RoundingUtils {

    /**
     * Precomputed natural log of 2.
     */
    public static final double LN_2 = Math.log(2.0);

    // n! for n = 0, 16, 32, ..., 160
    public static final double[] EVERY_SIXTEENTH_FACTORIAL = {1.0, 2.0922789888E13, 2.631308369336935E35,
            1.2413915592536073E61, 1.2688693218588417E89, 7.156945704626381E118, 9.916779348709496E149,
            1.974506857221074E182, 3.856204823625804E215, 5.5502938327393044E249, 4.7147236359920616E284};

    /**
     * True when x is finite and has no fractional bits. The lowest set bit of the significand (the
     * 52 stored bits and the leading 1) must lie at or above the binary point. For 2.5 the exponent
     * is 1 and that bit is bit 50, so 52 - 50 = 2 > 1 and 2.5 is not an integer; 2.0 (bit 52)
     * passes, and 0.5 (exponent -1, bit 52) does not.
     */
    public static boolean isMathematicalInteger(double x) {
        return DoubleBits.isFinite(x)
                && (x == 0.0 || 52 - Long.numberOfTrailingZeros((DoubleBits.toBits(x) & 0xFFFFFFFFFFFFFL) | 0x10000000000000L)
                <= Math.getExponent(x));
    }

    /**
     * Applies {@code mode} to {@code x}; {@code RoundingMode.DOWN} returns {@code x} unchanged.
     * Throws an {@code ArithmeticException} if {@code x} is infinite or NaN.
     */
    public static double roundToDouble(double x, RoundingMode mode) {
        if (!DoubleBits.isFinite(x)) {
            throw new ArithmeticException("input is infinite or NaN");
        }

        // Integral inputs come back unchanged in every mode. The casts to long below are reached
        // only for non-integral values, which lie within long range, so they do not overflow.
        switch (mode) {
            case UNNECESSARY:

                MathCheckUtils.checkTrue(isMathematicalInteger(x));

                return x;
            case FLOOR:
                if (x >= 0.0 || isMathematicalInteger(x)) {
                    return x;
                } else {
                    // Casting truncates toward zero, so for negatives one is subtracted. For
                    // example, -2.3 gives -2 - 1 = -3.
                    return (long) x - 1;
                }
            case CEILING:
                if (x <= 0.0 || isMathematicalInteger(x)) {
                    return x;
                } else {
                    return (long) x + 1;
                }
            case DOWN:
                return x;
            case UP:
                if (isMathematicalInteger(x)) {
                    return x;
                } else {
                    // Moves away from zero. For example, 2.3 gives 3 and -2.3 gives -3.
                    return (long) x + (x > 0 ? 1 : -1);
                }
            case HALF_EVEN:
                // rint breaks ties toward the even integer. For example, 2.5 gives 2.0 and 3.5
                // gives 4.0.
                return Math.rint(x);
            case HALF_UP: {
                double z = Math.rint(x);
                // When rint landed on a tie, the value is pushed away from zero instead. For
                // example, 2.5 becomes 3.0 and -2.5 becomes -3.0.
                if (Math.abs(x - z) == 0.5) {
                    return x + Math.copySign(0.5, x);
                } else {
                    return z;
                }
            }
            case HALF_DOWN: {
                double z = Math.rint(x);
                if (Math.abs(x - z) == 0.5) {
                    return x;
                } else {
                    return z;
                }
            }
            default:
                throw new AssertionError();
        }
    }

    public static long roundToLong(double x, RoundingMode mode) {
        double z = roundToDouble(x, mode);

        // z must lie within the range of long
        MathCheckUtils.checkRounding(
                -9.223372036854776E18 - z < 1.0 & z < 9.223372036854776E18, x, mode);

        // The range check above has already run, so this cast receives a value in range.
        return (long) z;
    }
}
