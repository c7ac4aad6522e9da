package unnamed;

/**
 * Lets plain members invite others into the group, or only the owner and admins.
 */
public class GroupInviteSettingTask extends GroupSwitchTask {
    public GroupInviteSettingTask(String groupId, boolean enabled, OperationCallback callback) {
        // "invite" names the switch; true lets plain members invite.
        super(groupId, "invite", enabled, callback);
    }
}
