package unnamed;

/** A business route, registered in SdkRegistry under its key. */
public interface BusinessRoute {
}
