package unnamed;

/** Listens for group operations; registered in SdkRegistry. */
public interface GroupOperationListener {
}
