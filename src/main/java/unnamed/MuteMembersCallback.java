package unnamed;

/** The end of muting or unmuting group members. */
public interface MuteMembersCallback extends OperationCallback {
}
