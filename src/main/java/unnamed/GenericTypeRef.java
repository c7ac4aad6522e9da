package unnamed;

/** A type handed to TypeResolver, which resolves the type from the value instead. */
public interface GenericTypeRef {
}
