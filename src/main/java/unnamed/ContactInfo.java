package unnamed;

/** A cached contact, as ImStateManager keys it by id. */
public class ContactInfo {
}
