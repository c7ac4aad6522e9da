/*
 * Static helpers for building and evaluating androidx Predicate combinations. and, or and negate
 * wrap their operands in combinator objects; testAnd, testOr and testNegate evaluate such
 * combinations directly on a value. isEqual chooses a null check or an equals check by its target.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateUtils<T> {
    @SuppressLint("MissingNullability")
    public static Predicate and(Predicate first, @SuppressLint("MissingNullability") Predicate second) {
        // Only second is null-checked when building; a null first is accepted here.
        Objects.requireNonNull(second);
        return new AndPredicate(first, second);
    }

    @SuppressLint("MissingNullability")
    public static Predicate negate(Predicate predicate) {
        return new NegatePredicate(predicate);
    }

    @SuppressLint("MissingNullability")
    public static Predicate or(Predicate first, @SuppressLint("MissingNullability") Predicate second) {
        Objects.requireNonNull(second);
        return new OrPredicate(first, second);
    }

    /**
     * Short-circuits: second is not evaluated when first is false.
     */
    public static boolean testAnd(Predicate first, Predicate second, Object value) {
        return first.test(value) && second.test(value);
    }

    public static boolean testNegate(Predicate predicate, Object value) {
        return !predicate.test(value);
    }

    /**
     * Short-circuits: second is not evaluated when first is true.
     */
    public static boolean testOr(Predicate first, Predicate second, Object value) {
        return first.test(value) || second.test(value);
    }

    @SuppressLint("MissingNullability")
    public static <T> Predicate<T> isEqual(@SuppressLint("MissingNullability") Object target) {
        // A null target gets a predicate matching null, since calling equals on null would throw;
        // any other target gets an equality predicate.
        return target == null ? new IsNullPredicate() : new EqualsPredicate(target);
    }

    public static boolean isNullValue(Object value) {
        return Objects.isNull(value);
    }

    public static boolean objectsEqual(Object target, Object value) {
        // target must be non-null; a null value just goes to target's equals.
        return target.equals(value);
    }

    @SuppressLint("MissingNullability")
    public static <T> Predicate<T> not(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Delegates to the predicate's own negate; the cast is sound because a predicate on a
        // supertype of T accepts any T.
        return (Predicate<T>) predicate.negate();
    }
}
