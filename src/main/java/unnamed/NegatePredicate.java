/*
 * Wraps one predicate; test hands it and the value to PredicateUtils.testNegate and returns that
 * answer.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class NegatePredicate implements Predicate {
    private final Predicate predicate;

    public NegatePredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean test(Object value) {
        return PredicateUtils.testNegate(predicate, value);
    }
}
