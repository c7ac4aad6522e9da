package unnamed;

/**
 * Lets members forward the group's messages out of it, or not.
 */
public class GroupForwardSettingTask extends GroupSwitchTask {
    public GroupForwardSettingTask(String groupId, boolean enabled, OperationCallback callback) {
        // "forward" is the switch's name on the server; true lets members forward.
        super(groupId, "forward", enabled, callback);
    }
}
