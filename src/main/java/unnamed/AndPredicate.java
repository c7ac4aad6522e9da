/*
 * A Predicate holding two predicates; test passes both, with the value, to PredicateUtils.testAnd.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class AndPredicate implements Predicate {
    private final Predicate first;
    private final Predicate second;

    public AndPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean test(Object value) {
        return PredicateUtils.testAnd(first, second, value);
    }
}
