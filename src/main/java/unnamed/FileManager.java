package unnamed;

/** The login's file manager, as ImStateManager holds it. */
public class FileManager {
}
