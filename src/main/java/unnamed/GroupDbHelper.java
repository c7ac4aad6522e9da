package unnamed;

import android.content.ContentValues;

import com.dalletor.imsdk.db.greendao.GroupEntity;
import com.dalletor.imsdk.db.greendao.auto.EntityDao;

/** The current user's stored groups. */
public class GroupDbHelper {

    private static final GroupDbHelper instance = new GroupDbHelper();

    private final GroupMemberDao groupMemberDao = new GroupMemberDao();

    public static GroupDbHelper getInstance() {
        return instance;
    }

    /** Drops the group's member table. */
    public void deleteGroupMembers(String groupId) {
        // The cache is cleared after the drop, so the next lookup reads the table instead of
        // returning members held from before.
        groupMemberDao.dropTable(groupId);
        GroupMemberCache.getInstance().invalidate(groupId);
    }

    private EntityDao<GroupEntity> dao() {
        return DaoManager.getInstance().getDaoSession().getGroupEntityDao();
    }

    public void saveGroupEntity(GroupEntity group) {
        // Replaces the whole stored row, which is why GroupDetailTask copies the local send time
        // over first.
        dao().insertOrReplace(group);
    }

    /** The stored group, or null. */
    public GroupEntity getGroupEntity(String groupId) {
        return dao().unique("GROUP_ID=?", groupId);
    }

    /** Records when the user last sent a message in the group. */
    public void updateLocalSendTime(String groupId, long time) {
        ContentValues values = new ContentValues();
        values.put("LOCAL_SEND_TIME", time);
        // Only LOCAL_SEND_TIME changes; a group not stored yet matches no row and nothing is
        // written.
        dao().update(values, "GROUP_ID=?", groupId);
    }
}
