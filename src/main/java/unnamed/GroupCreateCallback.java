package unnamed;

/** The end of creating a group or inviting into one: the group's id, or the server's code and message. */
public interface GroupCreateCallback {
    void onSuccess(String groupId);

    /**
     * The code tells one refusal from another; msg is ready to show.
     */
    void onFail(int code, String msg);
}
