package unnamed;

/** The message database handle, as ImStateManager holds it. */
public class MessageDb {
}
