package unnamed;

/** The group manager, as ImStateManager holds it. */
public class GroupManager {
}
