package unnamed;

/** Packs a message's direction (1 sent by me, 0 received) with its type into one view type, and back. */
public final class MsgTypeHelper {
    private static final int DIRECTION = 10000;

    private MsgTypeHelper() {
    }

    /**
     * Sent (1) with type 3 gives 10003. A type of 10000 or more would spill into the direction.
     */
    public static int toItemType(int direction, int messageType) {
        return direction * DIRECTION + messageType;
    }

    public static int toMessageType(int itemType) {
        return itemType % DIRECTION;
    }

    public static boolean isMeSend(int itemType) {
        return itemType / DIRECTION == 1;
    }
}
