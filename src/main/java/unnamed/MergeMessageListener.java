package unnamed;

/** Listens for merge-forward messages; registered in SdkRegistry. */
public interface MergeMessageListener {
}
