package unnamed;

/**
 * Makes joining the group need an admin's confirmation, or not.
 */
public class GroupJoinConfirmTask extends GroupSwitchTask {
    public GroupJoinConfirmTask(String groupId, boolean confirm, OperationCallback callback) {
        // "joinConfirm" names the switch; true makes joins wait for an admin.
        super(groupId, "joinConfirm", confirm, callback);
    }
}
