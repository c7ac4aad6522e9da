package unnamed;

/**
 * Mutes the whole group (only the owner and admins may speak), or lifts it.
 */
public class MuteAllTask extends GroupSwitchTask {
    public MuteAllTask(String groupId, boolean mute, OperationCallback callback) {
        // Passes mute as the value of the group's "prohibit" switch.
        super(groupId, "prohibit", mute, callback);
    }
}
