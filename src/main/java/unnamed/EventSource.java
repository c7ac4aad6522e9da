package unnamed;

/** The source of SDK events, registered in SdkRegistry. */
public interface EventSource {
}
