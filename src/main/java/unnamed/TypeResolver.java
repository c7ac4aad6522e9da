package unnamed;

import java.lang.reflect.Type;

public final class TypeResolver {
    // The type reference itself is not consulted; the type comes from the value alone
    public static Type getType(GenericTypeRef genericTypeRef, Object value) {
        return TypeUtils.typeOf(value);
    }
}
