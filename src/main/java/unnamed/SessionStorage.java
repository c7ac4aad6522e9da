package unnamed;

/** The session storage, as ImStateManager holds it. */
public class SessionStorage {
}
