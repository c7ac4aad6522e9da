package unnamed;

/** Listens for message recovery; registered in SdkRegistry. */
public interface RecoverListener {
}
