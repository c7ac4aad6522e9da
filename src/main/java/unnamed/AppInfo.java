package unnamed;

/** The app information, as ImStateManager holds it. */
public class AppInfo {
}
