package unnamed;

/** Told of user-group changes that the server pushes. */
public interface UserGroupManager {
    /**
     * The three flags say which kind of change the server pushed for this group.
     */
    void onUserGroupChanged(String ugUuid, String ugName, int ugOrder, int ugType, boolean isDelete, boolean isAdd, boolean isUpdate);
}
