package unnamed;

import java.util.List;

/** What a live engine reports about its room and the streams in it; every method may be left out. */
public interface LiveEngineEventListener {
    /** This engine logged into the room (true) or out of it (false). */
    default void onRoomStateUpdate(String roomId, boolean loggedIn) {
    }

    /** Other users came into the room (added) or left it. */
    default void onRoomUserUpdate(String roomId, boolean added, List<String> userIds) {
    }

    /** Other users' streams began (added) or ended in the room. */
    default void onRoomStreamUpdate(String roomId, boolean added, List<String> streamIds) {
    }
}
