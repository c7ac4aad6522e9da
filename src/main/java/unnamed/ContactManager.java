package unnamed;

/** The contact manager, as ImStateManager holds it. */
public class ContactManager {
}
