package unnamed;

/** An item waiting in ImStateManager's pending list. */
public class PendingItem {
}
