package unnamed;

/** The logged-in user, as ImStateManager holds it. */
public class LoginUser {
}
