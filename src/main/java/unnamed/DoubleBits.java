/*
 * Checks whether a double is finite from its exponent, and returns its raw bits.
 */
package unnamed;

public final class DoubleBits {
    private DoubleBits() {
    }

    public static boolean isFinite(double d) {
        return Math.getExponent(d) <= Double.MAX_EXPONENT;
    }

    public static long toBits(double d) {
        return Double.doubleToRawLongBits(d);
    }
}
