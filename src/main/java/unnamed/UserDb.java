package unnamed;

/** The user database handle, as ImStateManager holds it. */
public class UserDb {
}
