package unnamed;

/** Listens for room state changes; registered in SdkRegistry. */
public interface RoomStateListener {
}
