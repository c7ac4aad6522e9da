package unnamed;

/** The group cache, as ImStateManager holds it. */
public class GroupCache {
}
