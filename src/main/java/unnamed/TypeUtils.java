package unnamed;

import java.lang.reflect.Type;

/**
 * Gives the runtime class of a value as a reflection Type.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /** The runtime class of the value, Object for null. */
    public static Type typeOf(Object value) {
        return value == null ? Object.class : value.getClass();
    }
}
