package unnamed;

/** A session registered with the SDK; SdkRegistry keeps them in a list. */
public interface SessionEntry {
}
