package unnamed;

/** Listens for messages waiting to be sent; registered in SdkRegistry. */
public interface PendingSendListener {
}
