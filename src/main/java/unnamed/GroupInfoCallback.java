package unnamed;

import com.dalletor.imsdk.db.greendao.GroupEntity;

/**
 * The end of loading a group's details for a chat screen: on a server refusal the copy kept on the
 * device (or null) comes with a code, -1 the group is gone, -2 the user is no longer a member, -3 the
 * group is banned, -4 the user was removed.
 */
public interface GroupInfoCallback extends GroupDetailCallback {
    /**
     * local is null when the group was never stored; code is one of -1 to -4.
     */
    void onLocalFallback(GroupEntity local, int code);
}
