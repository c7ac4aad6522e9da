package unnamed;

import com.dalletor.imsdk.http.api.GroupSwitchApi;

/**
 * Turns one of a group's settings switches on or off; the subclass names the switch.
 */
abstract class GroupSwitchTask extends GroupTask {
    private final String groupId;
    /**
     * The server's name for the switch, e.g. "search"; status true turns it on.
     */
    private final String type;
    private final boolean status;
    private final OperationCallback callback;

    GroupSwitchTask(String groupId, String type, boolean status, OperationCallback callback) {
        this.groupId = groupId;
        this.type = type;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void run() {
        // One request per switch; the callback learns only success or failure.
        send(new GroupSwitchApi().setGroupId(groupId).setType(type).setStatus(status), callback);
    }
}
