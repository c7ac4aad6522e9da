package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.Utils;
import com.dalletor.imsdk.db.greendao.MessageTempEntity;
import com.dalletor.imsdk.db.greendao.auto.DaoSession;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens one encrypted database a user ("im_" + user id + ".db", keyed from the user id) and keeps
 * its session. The user last asked for is the current user, whose database the stores use.
 */
public class DaoManager {

    private static volatile DaoManager instance;

    private final Map<String, DaoSession> sessions = new HashMap<>();
    private String userId;

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /** The user's session, opening the database (and creating its tables) when not open. */
    public synchronized DaoSession getDaoSession(String userId) {
        // The current user is set before the lookup. A later no-argument call or close() acts on
        // this user even if opening fails.
        this.userId = userId;
        DaoSession session = sessions.get(userId);
        // A cached session whose database has been closed is replaced by a newly opened one.
        if (session == null || !session.getDatabase().isOpen()) {
            Context context = Utils.getApp();
            // SQLCipher's native libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(context);
            File file = context.getDatabasePath("im_" + userId + ".db");
            // The databases folder must exist before the file can be created in it.
            file.getParentFile().mkdirs();
            // The key is the SHA-256 hex of the user id, so the same user always reopens the same
            // file with the same key.
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file.getPath(),
                    EncryptUtils.encryptSHA256ToString(userId), null);
            session = new DaoSession(new DatabaseWrapper(database));
            sessions.put(userId, session);
            // the member tables known to exist were another database's
            GroupMemberDao.clearCache();
        }
        return session;
    }

    /** The current user's session. */
    public synchronized DaoSession getDaoSession() {
        // Uses the id last passed to getDaoSession(String). Before any such call, that id is null.
        return getDaoSession(userId);
    }

    /** The current user's id. */
    public String getUserId() {
        return userId;
    }

    /** The messages that were being sent when the app stopped. */
    public List<MessageTempEntity> getTempMessages() {
        return getDaoSession().getMessageTempEntityDao().query(null, null, null, null);
    }

    public void deleteTempMessages() {
        getDaoSession().getMessageTempEntityDao().delete(null);
    }

    /** Closes the current user's database; other users' databases stay open. */
    public synchronized void close() {
        // Only the current user's session is dropped. A later getDaoSession for that user opens
        // the database again.
        DaoSession session = sessions.remove(userId);
        if (session != null) {
            session.getDatabase().close();
        }
    }
}
