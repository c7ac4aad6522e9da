package unnamed;

/** Listens for uploads; registered in SdkRegistry. */
public interface UploadListener {
}
