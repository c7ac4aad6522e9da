/*
 * Holds two predicates; test hands both, first then second, with the value to
 * PredicateUtils.testOr and returns its answer.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class OrPredicate implements Predicate {
    private final Predicate first;
    private final Predicate second;

    public OrPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean test(Object value) {
        return PredicateUtils.testOr(first, second, value);
    }
}
