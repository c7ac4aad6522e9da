package unnamed;

/**
 * Turns member protection (private chat) on or off: plain members then cannot reach each other.
 */
public class GroupMemberSettingTask extends GroupSwitchTask {
    public GroupMemberSettingTask(String groupId, boolean protect, OperationCallback callback) {
        // "privateChat" names the switch; true turns protection on.
        super(groupId, "privateChat", protect, callback);
    }
}
