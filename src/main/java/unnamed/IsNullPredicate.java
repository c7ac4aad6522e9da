/*
 * A predicate that holds exactly when PredicateUtils.isNullValue holds for the value.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class IsNullPredicate implements Predicate {
    @Override
    public boolean test(Object value) {
        return PredicateUtils.isNullValue(value);
    }
}
