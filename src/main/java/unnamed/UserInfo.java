package unnamed;

/** A cached user, as ImStateManager keys it by id. */
public class UserInfo {
}
