package unnamed;

/** Listens for blacklist changes; registered in SdkRegistry. */
public interface BlacklistListener {
}
