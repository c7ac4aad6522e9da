package unnamed;

/** The configuration store, as ImStateManager holds it. */
public class ConfigStore {
}
