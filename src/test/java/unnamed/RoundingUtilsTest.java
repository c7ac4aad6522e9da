/*
 * Checks RoundingUtils.roundToLong in each RoundingMode on halves, non-halves, a whole number and
 * ±0.5. It also checks that an inexact UNNECESSARY, NaN, infinity and a value beyond the long
 * range throw ArithmeticException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.RoundingMode;

import org.junit.Test;

public class RoundingUtilsTest {
    @Test
    public void roundsInEveryMode() {
        double[] inputs = {2.5, -2.5, 2.3, -2.7, 4.0, 0.5, -0.5};
        // Each row pairs a mode with the expected result for each input in order. For example,
        // HALF_EVEN gives 2 for 2.5 and 0 for 0.5, HALF_UP gives 3 and 1, and HALF_DOWN matches
        // HALF_EVEN on all these inputs.
        Object[][] expected = {
                {RoundingMode.FLOOR, new long[]{2, -3, 2, -3, 4, 0, -1}},
                {RoundingMode.CEILING, new long[]{3, -2, 3, -2, 4, 1, 0}},
                {RoundingMode.DOWN, new long[]{2, -2, 2, -2, 4, 0, 0}},
                {RoundingMode.UP, new long[]{3, -3, 3, -3, 4, 1, -1}},
                {RoundingMode.HALF_EVEN, new long[]{2, -2, 2, -3, 4, 0, 0}},
                {RoundingMode.HALF_UP, new long[]{3, -3, 2, -3, 4, 1, -1}},
                {RoundingMode.HALF_DOWN, new long[]{2, -2, 2, -3, 4, 0, 0}},
        };
        for (Object[] row : expected) {
            long[] wanted = (long[]) row[1];
            for (int i = 0; i < inputs.length; i++) {
                assertEquals(row[0] + " " + inputs[i], wanted[i], RoundingUtils.roundToLong(inputs[i], (RoundingMode) row[0]));
            }
        }
        assertEquals(7L, RoundingUtils.roundToLong(7.0, RoundingMode.UNNECESSARY));
    }

    @Test
    public void refusesWhatCannotBeRounded() {
        assertThrows(ArithmeticException.class, () -> RoundingUtils.roundToLong(2.5, RoundingMode.UNNECESSARY));
        assertThrows(ArithmeticException.class, () -> RoundingUtils.roundToLong(0.5, RoundingMode.UNNECESSARY));
        assertThrows(ArithmeticException.class, () -> RoundingUtils.roundToLong(Double.NaN, RoundingMode.FLOOR));
        assertThrows(ArithmeticException.class, () -> RoundingUtils.roundToLong(Double.POSITIVE_INFINITY, RoundingMode.UP));
        // 1e19 is above Long.MAX_VALUE (about 9.22e18), so even truncation has no long to give.
        assertThrows(ArithmeticException.class, () -> RoundingUtils.roundToLong(1e19, RoundingMode.DOWN));
    }
}
