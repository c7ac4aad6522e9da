/*
 * Handles a server message about a user group by reading its UserGroupsEventMessage and passing
 * the UgUuid, UgName, UgOrder and UgType fields to the UserGroupManager. The operate code is split
 * into three flags for -1, 1 and 2. Nothing happens when no manager is set.
 */
package unnamed;

import com.dalletor.imsdk.proto.message.IMServerMessage;
import com.dalletor.imsdk.proto.message.UserGroupsEventMessage;

public class UserGroupsEventHandler implements ServerMessageHandler {
    @Override
    public void handleUserGroupsEvent(IMServerMessage imServerMessage, boolean z) {
        UserGroupsEventMessage userGroupsEventMessage = imServerMessage.getUserGroupsEventMessage();
        if (ImStateManager.getInstance().getUserGroupManager() != null) {
            // Any other operate value passes all three flags as false.
            ImStateManager.getInstance().getUserGroupManager().onUserGroupChanged(userGroupsEventMessage.getUgUuid(), userGroupsEventMessage.getUgName(), userGroupsEventMessage.getUgOrder(), userGroupsEventMessage.getUgType(), userGroupsEventMessage.getOperate() == -1, userGroupsEventMessage.getOperate() == 1, userGroupsEventMessage.getOperate() == 2);
        }
    }
}
