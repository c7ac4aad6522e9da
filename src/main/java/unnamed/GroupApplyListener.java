package unnamed;

/** Listens for group join applications; registered in SdkRegistry. */
public interface GroupApplyListener {
}
