package unnamed;

/**
 * Lets the group be found by search, or not.
 */
public class GroupSearchSettingTask extends GroupSwitchTask {
    public GroupSearchSettingTask(String groupId, boolean searchable, OperationCallback callback) {
        // "search" names the switch; true lets the group be found.
        super(groupId, "search", searchable, callback);
    }
}
