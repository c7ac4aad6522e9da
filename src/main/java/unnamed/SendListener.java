package unnamed;

/** Listens for sends; registered in SdkRegistry. */
public interface SendListener {
}
