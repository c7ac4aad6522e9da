/*
 * Matches values that PredicateUtils.objectsEqual finds equal to a fixed target.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class EqualsPredicate implements Predicate {
    private final Object target;

    public EqualsPredicate(Object target) {
        this.target = target;
    }

    @Override
    public boolean test(Object value) {
        return PredicateUtils.objectsEqual(target, value);
    }
}
