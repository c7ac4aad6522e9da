package unnamed;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateUtils<T> {
    @SuppressLint("MissingNullability")
    public static Predicate and(Predicate predicate, @SuppressLint("MissingNullability") Predicate predicate2) {
        // Only the second predicate is null-checked here. The first is passed on as given.
        Objects.requireNonNull(predicate2);
        return new AndPredicate(predicate, predicate2);
    }

    @SuppressLint("MissingNullability")
    public static Predicate negate(Predicate predicate) {
        return new NegatePredicate(predicate);
    }

    @SuppressLint("MissingNullability")
    public static Predicate or(Predicate predicate, @SuppressLint("MissingNullability") Predicate predicate2) {
        Objects.requireNonNull(predicate2);
        return new OrPredicate(predicate, predicate2);
    }

    /**
     * Short-circuits: predicate2 is not evaluated when predicate is false.
     */
    public static boolean testAnd(Predicate predicate, Predicate predicate2, Object value) {
        return predicate.test(value) && predicate2.test(value);
    }

    public static boolean testNegate(Predicate predicate, Object value) {
        return !predicate.test(value);
    }

    /**
     * Short-circuits: predicate2 is not evaluated when predicate is true.
     */
    public static boolean testOr(Predicate predicate, Predicate predicate2, Object value) {
        return predicate.test(value) || predicate2.test(value);
    }

    @SuppressLint("MissingNullability")
    public static <T> Predicate<T> isEqual(@SuppressLint("MissingNullability") Object target) {
        // A null target gives a predicate that matches only null, so objectsEqual, which calls
        // target.equals, never sees a null target.
        return target == null ? new IsNullPredicate() : new EqualsPredicate(target);
    }

    public static boolean isNullValue(Object value) {
        return Objects.isNull(value);
    }

    public static boolean objectsEqual(Object target, Object value) {
        return target.equals(value);
    }

    @SuppressLint("MissingNullability")
    public static <T> Predicate<T> not(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Delegates to the Predicate's own negate method.
        return (Predicate<T>) predicate.negate();
    }
}
