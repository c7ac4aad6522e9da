package unnamed;

/**
 * Shows the group's earlier messages to members who join later, or not.
 */
public class GroupHistorySettingTask extends GroupSwitchTask {
    public GroupHistorySettingTask(String groupId, boolean visible, OperationCallback callback) {
        // "history" names the switch; true shows earlier messages to new members.
        super(groupId, "history", visible, callback);
    }
}
