package unnamed;

/** A chat listener kept in ImStateManager's list. */
public interface ChatListener {
}
