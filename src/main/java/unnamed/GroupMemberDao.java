/*
 * Stores the members of each chat group in their own SQLite table, named from the group id, inside
 * the database of the current login user's session. Each public read or write first makes sure the
 * group's table exists: it creates it, or adds the columns an older table lacks, and then works on
 * rows keyed by userUid. A static cache of table-existence answers, shared by every instance, is
 * checked before sqlite_master is queried. Both row writers are synchronized, so their
 * look-up-then-insert-or-update steps are not interleaved on one instance. Status 0 marks an
 * active member, and the list and single-member reads left-join ROLE_CONFIG_ENTITY by roleId to
 * get display role names.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dalletor.imsdk.db.greendao.auto.DaoSession;
import com.dalletor.imsdk.netty.model.GroupMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class GroupMemberDao {

    /**
     * Maps a group id to "1" when its table was found in sqlite_master, or to "0" when it was not.
     * Only "1" is treated as a cached answer, so a "0" entry still leads to a fresh query. Keys
     * are group ids alone, and the map is static and concurrent, so all instances and threads
     * share it.
     */
    public static Map<String, String> tableExistsCache = new ConcurrentHashMap<>();


    /**
     * 表名
     */
    public static String tableName(String groupId) {
        // Unquoted form: for example group g42 gives member_g42. checkTableExists compares this
        // form against sqlite_master.name, where names are stored without quotes.
        return "member_" + groupId;
    }

    private static String quotedTableName(String groupId) {
        // Wraps the name in double quotes and doubles any quote inside it, so the group id stays
        // one SQL identifier; for example the id a"b gives "member_a""b". It is used wherever the
        // name is spliced into SQL text, because a table name cannot be bound as a ? argument.
        return "\"" + tableName(groupId).replace("\"", "\"\"") + "\"";
    }

    public static void clearCache() {
        // Forgets every cached answer, so the next checkTableExists for any group goes back to
        // sqlite_master.
        tableExistsCache.clear();
    }

    /**
     * 关闭游标
     */
    public void closeCursor(Cursor cursor) {
        // Accepts null and swallows close errors, so it can sit in finally blocks without
        // replacing the result or exception already in flight.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 创建表
     */
    public void createTable(DatabaseWrapper databaseWrapper, String groupId) {
        try {
            // IF NOT EXISTS makes a repeat call a no-op. userUid is the primary key, so each
            // member is one row. The integer columns default to 0, so a row written with few
            // values, as in upsertActiveStatus, gets role 0 and status 0. The definition already
            // holds every column upgradeTable would add. Failures are printed and swallowed. The
            // existence cache is not touched here; the next checkTableExists queries and records
            // "1".
            String sql = "create table IF NOT EXISTS " + quotedTableName(groupId) + "(" +
                    "userUid" + " VARCHAR (50) primary key," +
                    "userName" + " VARCHAR (50)," +
                    "userNickname" + " VARCHAR (50)," +
                    "userAvatar" + " text," +
                    "remarks" + " VARCHAR (50) ," +
                    "nicknameInGroup" + " VARCHAR (50)," +
                    "role" + " integer DEFAULT (0)," +
                    "status" + " integer DEFAULT (0)," +
                    "disableStatus" + " integer DEFAULT (0)," +
                    "activityScore" + " integer DEFAULT (0)," +
                    "dailyScore" + " integer DEFAULT (0)," +
                    "roleName" + " text," +
                    "roleNameEn" + " text," +
                    "headWearUrl" + " text," +
                    "roleId" + " integer DEFAULT (0)" +
                    ")";
            databaseWrapper.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dropTable(String groupId) {
        // After the drop, the group's cache entry is removed so that a stale "1" cannot make later
        // calls skip createTable. Exceptions from execSQL here reach the caller.
        String sql = "DROP TABLE IF EXISTS " + quotedTableName(groupId);
        ((SQLiteDatabase) getDaoSession().getDatabase().getRawDatabase()).execSQL(sql);
        tableExistsCache.remove(groupId);
    }

    public boolean markMemberActive(String groupId, String userUid) {
        // Same prologue as the other write paths: create a missing table, or bring an existing one
        // up to the current columns, before any row is touched.
        DaoHelper daoSession = getDaoSession();
        DatabaseWrapper databaseWrapper = daoSession.getDatabase();
        if (!checkTableExists(groupId, databaseWrapper)) {
            createTable(databaseWrapper, groupId);
        } else {
            upgradeTable(daoSession.getDatabase(), groupId);
        }
        return upsertActiveStatus(groupId, userUid, databaseWrapper);
    }

    /**
     * Marks the row active (status 0) whether or not it exists yet: an existing row keeps its other
     * columns, a new row gets only userUid, status 0 and the table defaults. Synchronized so the
     * lookup and the following write are not interleaved with saveMember on this instance.
     */
    public final synchronized boolean upsertActiveStatus(String groupId, String userUid, DatabaseWrapper databaseWrapper) {
        // Only userUid and status are put, so on an existing row the update changes the status
        // alone.
        ContentValues values = new ContentValues();
        values.put("userUid", userUid);
        values.put("status", 0);
        SQLiteDatabase database = (SQLiteDatabase) databaseWrapper.getRawDatabase();
        Cursor cursor = null;
        try {
            // Existence probe. The projection is just userUid because only the row count matters.
            cursor = database.query(quotedTableName(groupId), new String[]{"userUid"}, "userUid" + "=?", new String[]{userUid}, null, null, null);
            long ret = 0;
            if (cursor != null && cursor.getCount() > 0) {
                ret = database.update(quotedTableName(groupId), values, "userUid" + "=?", new String[]{userUid});
            } else {
                ret = database.insert(quotedTableName(groupId), null, values);
            }
            // update returns the number of rows changed, and insert returns the new row id or -1,
            // so true means a row was written. Any exception ends in false.
            return ret > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    public final DaoSession getDaoSession() {
        // The session is looked up by the current login user id, read afresh on every call, so
        // each user's groups live in that user's database.
        String loginUserId = ImChatSdk.getInstance().getSdkConfig().getLoginUserId();
        return DaoManager.getInstance().getDaoSession(loginUserId);
    }

    public List<GroupMember> getMemberList(String groupId) {
        List<GroupMember> memberList = new ArrayList<>();
        try {
            DaoHelper daoSession = getDaoSession();
            SQLiteDatabase db = (SQLiteDatabase) daoSession.getDatabase().getRawDatabase();
            if (!checkTableExists(groupId, daoSession.getDatabase())) {
                createTable(daoSession.getDatabase(), groupId);
            } else {
                upgradeTable(daoSession.getDatabase(), groupId);
            }
            String tableName = quotedTableName(groupId);
            // Members left-joined to ROLE_CONFIG_ENTITY on roleId, so a member whose roleId
            // matches no config row still appears. Only status 0 rows are returned, highest role
            // first. The member table's own roleName, roleNameEn, headWearUrl and roleId columns
            // are not selected; role names come from the config table instead.
            String sql = "SELECT " + tableName + "." + "userUid" + ", " +
                    tableName + "." + "userName" + ", " +
                    tableName + "." + "userNickname" + ", " +
                    tableName + "." + "userAvatar" + ", " +
                    tableName + "." + "remarks" + ", " +
                    tableName + "." + "nicknameInGroup" + ", " +
                    tableName + "." + "role" + ", " +
                    tableName + "." + "status" + ", " +
                    tableName + "." + "disableStatus" + ", " +
                    tableName + "." + "activityScore" + ", " +
                    tableName + "." + "dailyScore" + ", " +
                    "ROLE_CONFIG_ENTITY." + "EN_NAME" + ", " +
                    "ROLE_CONFIG_ENTITY." + "ROLE_NAME" + ", " +
                    "ROLE_CONFIG_ENTITY." + "SHOW_ROLE_NAME" +
                    " FROM " + tableName +
                    " LEFT JOIN ROLE_CONFIG_ENTITY ON " + tableName + "." + "roleId" + " = ROLE_CONFIG_ENTITY." + "ROLE_ID" +
                    " WHERE " + tableName + "." + "status" + " = 0" + " ORDER BY " + tableName + "." + "role" + " DESC";

            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // The do-while body runs once before moveToNext is tested, so the count check
                // keeps an empty result from being read.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        addRoleMemberFromCursor(memberList, cursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Never null. On an error, it holds whatever rows were read before the failure.
        return memberList;
    }

    /**
     * The fourteen columns that addMemberFromCursor reads by name, used as the projection in
     * searchMembers. status is absent because the search only filters on it. A column added to one
     * list needs the matching read in the other.
     */
    public final String[] getMemberColumns() {
        return new String[]{
                "userUid", "userName", "userNickname",
                "userAvatar", "remarks", "nicknameInGroup",
                "role", "disableStatus", "activityScore",
                "dailyScore", "roleName", "roleNameEn",
                "headWearUrl", "roleId"
        };
    }

    @SuppressLint("Range")
    public GroupMember getMember(String groupId, String userUid) {
        // Returned even when no row matches or the query fails, so callers get an object the
        // setters never touched rather than null. Check its userUid to tell the cases apart.
        GroupMember member = new GroupMember();
        try {
            DaoHelper daoSession = getDaoSession();
            if (!checkTableExists(groupId, daoSession.getDatabase())) {
                createTable(daoSession.getDatabase(), groupId);
            } else {
                upgradeTable(daoSession.getDatabase(), groupId);
            }
            DatabaseWrapper database = daoSession.getDatabase();
            String tableName = quotedTableName(groupId);
            // Same join as getMemberList, but filtered only by userUid, so inactive rows (status
            // 1) are returned too. headWearUrl and the stored role name columns are not read.
            String sql = "SELECT " +
                    tableName + "." + "userUid" + "," +
                    tableName + "." + "userName" + "," +
                    tableName + "." + "userNickname" + "," +
                    tableName + "." + "userAvatar" + "," +
                    tableName + "." + "remarks" + "," +
                    tableName + "." + "nicknameInGroup" + "," +
                    tableName + "." + "role" + "," +
                    tableName + "." + "roleId" + "," +
                    tableName + "." + "disableStatus" + "," +
                    tableName + "." + "activityScore" + "," +
                    tableName + "." + "dailyScore" + "," +
                    "ROLE_CONFIG_ENTITY." + "EN_NAME" + "," +
                    "ROLE_CONFIG_ENTITY." + "ROLE_NAME" + "," +
                    "ROLE_CONFIG_ENTITY." + "SHOW_ROLE_NAME" +
                    "  FROM " + tableName +
                    " LEFT JOIN ROLE_CONFIG_ENTITY ON " + tableName + "." + "roleId" + " = " + RoleConfigHelper.getDao().getTablename() + "." + "ROLE_ID" +
                    " WHERE " + tableName + "." + "userUid" + "=?";
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, new String[]{userUid});
                String rowUid, userName, userNickname, userAvatar, remarks, nicknameInGroup;
                int role;
                int disableStatus, activityScore, dailyScore, roleId;
                String roleName;
                String roleNameEn;
                Integer showRoleName;
                if (cursor != null && cursor.getCount() > 0) {
                    // Walks the rows from last to first, each one overwriting the same member, so
                    // the first row's values are the ones kept. Since userUid is the primary key,
                    // several rows can only come from more than one config row sharing a ROLE_ID.
                    cursor.moveToLast();
                    do {
                        rowUid = cursor.getString(cursor.getColumnIndex("userUid"));
                        userName = cursor.getString(cursor.getColumnIndex("userName"));
                        userNickname = cursor.getString(cursor.getColumnIndex("userNickname"));
                        userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
                        remarks = cursor.getString(cursor.getColumnIndex("remarks"));
                        nicknameInGroup = cursor.getString(cursor.getColumnIndex("nicknameInGroup"));
                        role = cursor.getInt(cursor.getColumnIndex("role"));
                        roleId = cursor.getInt(cursor.getColumnIndex("roleId"));
                        disableStatus = cursor.getInt(cursor.getColumnIndex("disableStatus"));
                        activityScore = cursor.getInt(cursor.getColumnIndex("activityScore"));
                        dailyScore = cursor.getInt(cursor.getColumnIndex("dailyScore"));
                        showRoleName = cursor.getInt(cursor.getColumnIndex("SHOW_ROLE_NAME"));
                        // Reset for every row and filled only when the joined SHOW_ROLE_NAME
                        // equals 1; otherwise the member gets empty strings, not the config names.
                        roleName = "";
                        roleNameEn = "";
                        if (showRoleName != null && showRoleName == 1) {
                            roleName = cursor.getString(cursor.getColumnIndex("ROLE_NAME"));
                            roleNameEn = cursor.getString(cursor.getColumnIndex("EN_NAME"));
                        }

                        member.setUserUid(rowUid);
                        member.setUserName(userName);
                        member.setUserNickname(userNickname);
                        member.setUserAvatar(userAvatar);
                        member.setRemarks(remarks);
                        member.setNicknameInGroup(nicknameInGroup);
                        member.setRole(role);
                        member.setDisableStatus(disableStatus);
                        member.setActivityScore(activityScore);
                        member.setDailyScore(dailyScore);
                        member.setRoleId(roleId);
                        member.setRoleName(roleName);
                        member.setRoleNameEn(roleNameEn);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return member;
    }


    /**
     * Builds the values selectively. Empty text fields and a negative role are left out, so an
     * update keeps what is stored for them. disableStatus, roleName, roleNameEn, headWearUrl and
     * roleId are always put, so a null in the member overwrites the stored value. A look-up by
     * userUid then chooses update or insert.
     */
    public final synchronized boolean saveMember(String groupId, DatabaseWrapper databaseWrapper, GroupMember member, boolean isUpdate, boolean setStatus, boolean isActive) {
        ContentValues values = new ContentValues();
        // Without a uid the row cannot be keyed, so nothing is written and false is returned.
        if (TextUtils.isEmpty(member.getUserUid())) {
            return false;
        }
        values.put("userUid", member.getUserUid());
        if (!TextUtils.isEmpty(member.getUserName())) {
            values.put("userName", member.getUserName());
        }
        if (!TextUtils.isEmpty(member.getUserNickname())) {
            values.put("userNickname", member.getUserNickname());
        }
        if (!TextUtils.isEmpty(member.getUserAvatar())) {
            values.put("userAvatar", member.getUserAvatar());
        }
        if (!TextUtils.isEmpty(member.getRemarks())) {
            values.put("remarks", member.getRemarks());
        }
        if (!TextUtils.isEmpty(member.getNicknameInGroup())) {
            values.put("nicknameInGroup", member.getNicknameInGroup());
        }

        // A negative role counts as not given and leaves the stored role unchanged on update.
        if (member.getRole() >= 0) {
            values.put("role", member.getRole());
        }
        // status is written whenever isUpdate is false, and on updates only when setStatus is
        // true. For example, updateMember(g, m, false, true) leaves the stored status alone, while
        // insertMember always writes 0 for active or 1 for inactive.
        if (!isUpdate || setStatus) {
            values.put("status", isActive ? 0 : 1);
        }


        values.put("disableStatus", member.getDisableStatus());
        values.put("roleName", member.getRoleName());
        values.put("roleNameEn", member.getRoleNameEn());
        values.put("headWearUrl", member.getHeadWearUrl());
        values.put("roleId", member.getRoleId());

        SQLiteDatabase database = (SQLiteDatabase) databaseWrapper.getRawDatabase();
        Cursor cursor = null;

        // Only the quoted table name and the column name are formatted in; the uid itself is still
        // bound as a ? argument.
        String sql = String.format("select * from %s where %s=?", quotedTableName(groupId), "userUid");
        try {
            cursor = database.rawQuery(sql, new String[]{member.getUserUid()});


            long ret = 0;
            // An existing row is updated in either mode, so insertMember on a known uid updates
            // instead of hitting the primary key. A missing row is inserted only when isUpdate is
            // false, so updateMember for an unknown uid writes nothing and returns false.
            if (cursor != null && cursor.getCount() > 0) {
                ret = database.update(quotedTableName(groupId), values, "userUid" + "=?", new String[]{member.getUserUid()});
            } else if (!isUpdate) {
                ret = database.insert(quotedTableName(groupId), null, values);
            }
            return ret > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }


    /***
     * 是否有群成员
     */
    public boolean hasMember(String groupId, String memberId) {
        // Unlike the write paths, this creates nothing: no table means no member. Rows of any
        // status count.
        DatabaseWrapper databaseWrapper = getDaoSession().getDatabase();
        if (!checkTableExists(groupId, databaseWrapper)) return false;

        SQLiteDatabase db = (SQLiteDatabase) databaseWrapper.getRawDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(quotedTableName(groupId), new String[]{"userUid"}, "userUid" + "=?", new String[]{memberId}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }


    public boolean isTableCreated(String groupId) {
        DaoSession daoSession = getDaoSession();
        // Only checks for the table, through the cache; nothing is created.
        return checkTableExists(groupId, daoSession.getDatabase());
    }

    public boolean checkTableExists(String groupId, DatabaseWrapper databaseWrapper) {
        // A cached "1" skips the query entirely.
        String isTableExists = tableExistsCache.get(groupId);
        if(isTableExists != null && isTableExists.equals("1")){
            return true;
        }
        // Matches the unquoted name from tableName, bound as an argument, and only objects of type
        // table.
        String sql = "select count(*) from sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = null;
        try {
            cursor = databaseWrapper.rawQuery(sql, new String[]{tableName(groupId)});
            if (cursor != null && cursor.moveToFirst()) {
                int count = 0;
                // The count is read as text, and only exactly "1" counts as present.
                if (cursor.getString(0).equals("1")) {
                    count = 1;
                }
                // For example, a group with no table caches "0". The check above ignores "0", so
                // the next call queries again, and after createTable it finds the table and caches
                // "1".
                tableExistsCache.put(groupId, count + "");
                return count == 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed query answers false and caches nothing, as does a cursor with no row.
            return false;
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 添加群成员
     */
    public boolean insertMember(String groupId, GroupMember member, boolean isActive) {
        // Passes isUpdate false and setStatus true: the row is inserted if missing or updated if
        // present, with its status taken from isActive.
        DaoHelper daoSession = getDaoSession();
        DatabaseWrapper databaseWrapper = daoSession.getDatabase();
        if (!checkTableExists(groupId, databaseWrapper)) {
            createTable(databaseWrapper, groupId);
        } else {
            upgradeTable(daoSession.getDatabase(), groupId);
        }
        return saveMember(groupId, databaseWrapper, member, false, true, isActive);
    }


    /**
     * 按关键字搜索群成员，角色 3 始终排除
     */
    public List<GroupMember> searchMembers(String groupId, String key, boolean containMyself, boolean containOwner, boolean containAdmin) {
        // An absent table yields an empty list without being created. An existing one is upgraded
        // first, so the projection's columns exist.
        List<GroupMember> memberList = new ArrayList<>();
        DaoHelper daoSession = getDaoSession();
        if (!checkTableExists(groupId, daoSession.getDatabase())) return memberList;
        upgradeTable(daoSession.getDatabase(), groupId);


        SQLiteDatabase db = (SQLiteDatabase) daoSession.getDatabase().getRawDatabase();
        try {
            StringBuilder sb = new StringBuilder();
            // The key is bound through ? placeholders, one per searched column, inside parentheses
            // so the later AND clauses apply to the whole OR group.
            sb.append("status").append("=0 and (");
            sb.append("remarks").append(" like ? or ").append("nicknameInGroup").append(" like ?");
            sb.append(" or ").append("userName").append(" like ? or ").append("userNickname").append(" like ?)");
            // The key is wrapped in % for a substring match and repeated four times in placeholder
            // order. For example, key an gives four arguments %an%.
            String[] args = {"%" + key + "%", "%" + key + "%", "%" + key + "%", "%" + key + "%"};
            // The placeholders and args must stay in the same count and order. This clause appends
            // the fifth ?, so the array is rebuilt with the login user id last.
            if (!containMyself) {
                // The login user id is bound as a fifth argument.
                sb.append(" and ").append("userUid").append(" !=?");
                args = new String[]{args[0], args[1], args[2], args[3], ImChatSdk.getInstance().getSdkConfig().getLoginUserId()};
            }
            if (!containOwner) {
                // Role numbers are appended as literals, not placeholders, so args keeps its
                // length. With containOwner and containAdmin both false, roles 1, 2 and 3 are all
                // excluded.
                sb.append(" and ").append("role").append(" !=").append(1);
            }
            if (!containAdmin) {
                sb.append(" and ").append("role").append(" !=").append(2);
            }
            sb.append(" and ").append("role").append(" !=").append(3);
            Cursor cursor = null;
            try {
                // No ORDER BY, so rows come in whatever order SQLite returns them, unlike
                // getMemberList.
                cursor = db.query(quotedTableName(groupId), getMemberColumns(), sb.toString(),
                        args, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        addMemberFromCursor(memberList, cursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return memberList;
    }

    /**
     * 更新群成员
     */
    public boolean updateMember(String groupId, GroupMember member, boolean setStatus, boolean isActive) {
        // Passes isUpdate true, so this never inserts; status changes only when setStatus is true.
        DaoHelper daoSession = getDaoSession();
        DatabaseWrapper databaseWrapper = daoSession.getDatabase();
        if (!checkTableExists(groupId, databaseWrapper)) {
            createTable(databaseWrapper, groupId);
        } else {
            upgradeTable(daoSession.getDatabase(), groupId);
        }
        return saveMember(groupId, databaseWrapper, member, true, setStatus, isActive);
    }

    /**
     * 更新积分
     */
    public void updateScores(String groupId, String memberId, long score, long dailyScore) {
        DaoHelper daoSession = getDaoSession();
        DatabaseWrapper databaseWrapper = daoSession.getDatabase();
        if (!checkTableExists(groupId, databaseWrapper)) {
            createTable(databaseWrapper, groupId);
        } else {
            upgradeTable(daoSession.getDatabase(), groupId);
        }
        // Scores are written without a look-up. The update's row count is discarded, so an unknown
        // memberId changes nothing and the caller is not told.
        ContentValues values = new ContentValues();
        values.put("activityScore", score);
        values.put("dailyScore", dailyScore);
        SQLiteDatabase database = (SQLiteDatabase) databaseWrapper.getRawDatabase();
        database.update(quotedTableName(groupId), values, "userUid" + "=?", new String[]{memberId});
    }

    /**
     * 旧表查询失败时补齐缺失的列
     */
    public final void upgradeTable(DatabaseWrapper databaseWrapper, String groupId) {
        // Each later column group is probed by selecting one column from it, and a failing select
        // leads to adding the columns. A roleName probe adds roleName, roleNameEn and headWearUrl;
        // a roleId probe adds roleId; an activityScore probe adds activityScore and dailyScore. A
        // table that has the probed column is assumed to have the rest of its group.
        String tableName = quotedTableName(groupId);
        Cursor cursor = null;
        try {
            String sql = "select member.roleName from " + tableName + " as member";
            try {
                cursor = databaseWrapper.rawQuery(sql, new String[]{});
            } catch (Exception ex) {
                databaseWrapper.execSQL("alter table " + tableName + " add column " + "roleName" + " text");
                databaseWrapper.execSQL("alter table " + tableName + " add column " + "roleNameEn" + " text");
                databaseWrapper.execSQL("alter table " + tableName + " add column " + "headWearUrl" + " text");
            }

            try {
                sql = "select member.roleId from " + tableName + " as member";
                // The previous probe's cursor is closed before the variable is reused; the finally
                // block closes the last one.
                closeCursor(cursor);
                cursor = databaseWrapper.rawQuery(sql, new String[]{});
            } catch (Exception ex) {
                databaseWrapper.execSQL("alter table " + tableName + " add column " + "roleId" + " integer DEFAULT (0)");
            }

            try {
                sql = "select member.activityScore from " + tableName + " as member";
                closeCursor(cursor);
                cursor = databaseWrapper.rawQuery(sql, new String[]{});
            } catch (Exception ex) {
                databaseWrapper.execSQL("alter table " + tableName + " add column " + "activityScore" + " integer DEFAULT (0)");
                databaseWrapper.execSQL("alter table " + tableName + " add column " + "dailyScore" + " integer DEFAULT (0)");
            }
        } catch (Exception ex) {
            // An ALTER that throws inside an inner catch lands here, which skips the remaining
            // probes without reporting the failure.
            ex.getMessage();
        } finally {
            closeCursor(cursor);
        }
    }

    @SuppressLint("Range")
    public final void addMemberFromCursor(List<GroupMember> memberList, Cursor cursor) {
        // Reads by column name, so the cursor must hold every column in getMemberColumns. The
        // Range lint suppression covers the -1 that getColumnIndex can return for a missing name.
        String userUid = cursor.getString(cursor.getColumnIndex("userUid"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        String userNickname = cursor.getString(cursor.getColumnIndex("userNickname"));
        String userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
        String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        String nicknameInGroup = cursor.getString(cursor.getColumnIndex("nicknameInGroup"));
        int role = cursor.getInt(cursor.getColumnIndex("role"));
        int disableStatus = cursor.getInt(cursor.getColumnIndex("disableStatus"));
        int activityScore = cursor.getInt(cursor.getColumnIndex("activityScore"));
        int dailyScore = cursor.getInt(cursor.getColumnIndex("dailyScore"));
        String roleName = cursor.getString(cursor.getColumnIndex("roleName"));
        String roleNameEn = cursor.getString(cursor.getColumnIndex("roleNameEn"));
        String headWearUrl = cursor.getString(cursor.getColumnIndex("headWearUrl"));
        int roleId = cursor.getInt(cursor.getColumnIndex("roleId"));
        // A new member per cursor row, appended in cursor order. This method does not advance the
        // cursor.
        GroupMember member = new GroupMember();
        member.setUserUid(userUid);
        member.setUserName(userName);
        member.setUserNickname(userNickname);
        member.setUserAvatar(userAvatar);
        member.setRemarks(remarks);
        member.setNicknameInGroup(nicknameInGroup);
        member.setRole(role);
        member.setDisableStatus(disableStatus);
        member.setActivityScore(activityScore);
        member.setDailyScore(dailyScore);
        member.setRoleName(roleName);
        member.setRoleNameEn(roleNameEn);
        member.setHeadWearUrl(headWearUrl);
        member.setRoleId(roleId);
        memberList.add(member);
    }

    @SuppressLint("Range")
    public final void addRoleMemberFromCursor(List<GroupMember> memberList, Cursor cursor) {
        String userUid = cursor.getString(cursor.getColumnIndex("userUid"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        String userNickname = cursor.getString(cursor.getColumnIndex("userNickname"));
        String userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
        String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        String nicknameInGroup = cursor.getString(cursor.getColumnIndex("nicknameInGroup"));
        int role = cursor.getInt(cursor.getColumnIndex("role"));
        int disableStatus = cursor.getInt(cursor.getColumnIndex("disableStatus"));
        int activityScore = cursor.getInt(cursor.getColumnIndex("activityScore"));
        int dailyScore = cursor.getInt(cursor.getColumnIndex("dailyScore"));
        // For the joined queries: the role names come from the config columns ROLE_NAME and
        // EN_NAME, not the member table, and roleId and headWearUrl are not read.
        String roleName = cursor.getString(cursor.getColumnIndex("ROLE_NAME"));
        String roleNameEn = cursor.getString(cursor.getColumnIndex("EN_NAME"));
        Integer showRoleName = cursor.getInt(cursor.getColumnIndex("SHOW_ROLE_NAME"));
        GroupMember member = new GroupMember();
        member.setUserUid(userUid);
        member.setUserName(userName);
        member.setUserNickname(userNickname);
        member.setUserAvatar(userAvatar);
        member.setRemarks(remarks);
        member.setNicknameInGroup(nicknameInGroup);
        member.setRole(role);
        member.setDisableStatus(disableStatus);
        member.setActivityScore(activityScore);
        member.setDailyScore(dailyScore);
        // The role names are set only when SHOW_ROLE_NAME equals 1; otherwise they stay as a new
        // GroupMember has them, whereas getMember sets empty strings.
        if(showRoleName != null && showRoleName == 1){
            member.setRoleName(roleName);
            member.setRoleNameEn(roleNameEn);
        }
        memberList.add(member);
    }
}
