package unnamed;

import com.dalletor.imsdk.db.greendao.RoleConfigEntity;
import com.dalletor.imsdk.db.greendao.auto.EntityDao;

import java.util.List;

/** The group roles configured on the server, as stored for the current user. */
public class RoleConfigHelper {

    private static final RoleConfigHelper instance = new RoleConfigHelper();

    public static RoleConfigHelper getInstance() {
        return instance;
    }

    /** The table ROLE_CONFIG_ENTITY of the current user's database. */
    public static EntityDao<RoleConfigEntity> getDao() {
        // Nothing is cached here: the DAO comes from the current session on each call.
        return DaoManager.getInstance().getDaoSession().getRoleConfigEntityDao();
    }

    public List<RoleConfigEntity> getRoleConfigs() {
        // Every stored role, ordered by ROLE_ID.
        return getDao().query(null, null, "ROLE_ID", null);
    }
}
