/*
 * Exercises the member table of one group for login user 10001: inserting members, updating one
 * with a role config, listing, searching, activating an inactive member, and dropping the table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalletor.imsdk.db.greendao.RoleConfigEntity;
import com.dalletor.imsdk.netty.model.GroupMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberDaoTest {
    private final GroupMemberDao dao = new GroupMemberDao();

    @Before
    public void logInAlice() {
        ImChatSdk.getInstance().getSdkConfig().setUserId("10001");
        DaoManager.getInstance().getDaoSession("10001");
    }

    @After
    public void close() {
        DaoManager.getInstance().close();
        // The cache is static, so it outlives this dao instance; clearing it stops cached state
        // for g1 from carrying into the next test.
        GroupMemberDao.clearCache();
    }

    private static GroupMember member(String uid, String nickname, int role, int roleId) {
        GroupMember member = new GroupMember();
        member.setUserUid(uid);
        member.setUserNickname(nickname);
        member.setRole(role);
        member.setRoleId(roleId);
        return member;
    }

    @Test
    public void keepsAGroupsMembersWithTheirRoleNames() {
        RoleConfigEntity admin = new RoleConfigEntity();
        admin.setRoleId(7);
        admin.setRoleName("管理员");
        admin.setEnName("Admin");
        admin.setShowRoleName(1);
        // Role 7 is stored before any member refers to it, so that the member updated to roleId 7
        // is listed with that role's Chinese and English names.
        RoleConfigHelper.getDao().insertOrReplace(admin);

        dao.insertMember("g1", member("10001", "Alice Bobson", 1, 0), true);
        dao.insertMember("g1", member("10002", "Bob", 0, 0), true);
        dao.insertMember("g1", member("10003", "Carol", 0, 0), true);
        assertTrue(dao.isTableCreated("g1"));
        // The update returns true, and the new nickname and role 2 replace Bob's row in place; the
        // count stays 3.
        assertTrue(dao.updateMember("g1", member("10002", "Bobby", 2, 7), false, true));

        List<GroupMember> list = dao.getMemberList("g1");
        assertEquals(3, list.size());
        // The updated member, now role 2, comes first in the list.
        assertEquals("Bobby", list.get(0).getUserNickname());
        assertEquals("管理员", list.get(0).getRoleName());
        assertEquals("Admin", list.get(0).getRoleNameEn());

        // Without the login user; owners and admins included.
        List<GroupMember> found = dao.searchMembers("g1", "Bob", false, true, true);
        // "Bob" also matches "Alice Bobson", but she is the login user and is left out, so only
        // 10002 is found.
        assertEquals(1, found.size());
        assertEquals("10002", found.get(0).getUserUid());

        // an inactive member is listed once marked active
        dao.insertMember("g1", member("10004", "Dan", 0, 0), false);
        // Dan was inserted with false as the last argument, so he is not listed yet.
        assertEquals(3, dao.getMemberList("g1").size());
        assertTrue(dao.markMemberActive("g1", "10004"));
        assertEquals(4, dao.getMemberList("g1").size());

        // Dropping the table also makes isTableCreated report false.
        dao.dropTable("g1");
        assertFalse(dao.isTableCreated("g1"));
    }
}
