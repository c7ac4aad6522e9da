/*
 * Checks PredicateUtils: and, or, negate and not over two integer tests, and isEqual including
 * nulls. It also checks that and and or stop evaluating at the first deciding result.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Predicate;

import org.junit.Test;

public class PredicateUtilsTest {
    @Test
    public void combinesPredicates() {
        Predicate<Integer> positive = n -> n > 0;
        Predicate<Integer> even = n -> n % 2 == 0;
        assertTrue(PredicateUtils.and(positive, even).test(4));
        assertFalse(PredicateUtils.and(positive, even).test(3));
        assertTrue(PredicateUtils.or(positive, even).test(-2));
        assertFalse(PredicateUtils.or(positive, even).test(-3));
        assertTrue(PredicateUtils.negate(positive).test(-1));
        assertFalse(PredicateUtils.<Integer>not(positive).test(1));
        assertTrue(PredicateUtils.isEqual("x").test("x"));
        // isEqual with a non-null target is false for null, and isEqual(null) matches only null.
        assertFalse(PredicateUtils.isEqual("x").test(null));
        assertTrue(PredicateUtils.isEqual(null).test(null));
        assertFalse(PredicateUtils.isEqual(null).test("x"));
    }

    @Test
    public void andStopsAtTheFirstFalseAndOrAtTheFirstTrue() {
        // This predicate throws if it is ever called, so any evaluation of the second operand
        // fails the test.
        Predicate<Integer> fails = n -> {
            throw new AssertionError("must not run");
        };
        assertFalse(PredicateUtils.and(n -> false, fails).test(1));
        assertTrue(PredicateUtils.or(n -> true, fails).test(1));
    }
}
