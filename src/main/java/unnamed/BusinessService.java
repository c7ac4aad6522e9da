package unnamed;

/** A business module's service, registered in SdkRegistry under its id. */
public interface BusinessService {
}
