package unnamed;

/** An SDK event listener kept in SdkRegistry's list (not the netty connection listener of the same name). */
public interface ImEventListener {
}
