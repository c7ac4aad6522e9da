package unnamed;

/** The API settings, as ImStateManager holds them. */
public class ApiConfig {
}
