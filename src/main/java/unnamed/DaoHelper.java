package unnamed;

/** A session over one database (greenDAO's {@code AbstractDaoSession} role). */
public abstract class DaoHelper {

    private final DatabaseWrapper database;

    /**
     * Subclasses pass in the database this session works on. It is fixed for the session's
     * lifetime.
     */
    protected DaoHelper(DatabaseWrapper database) {
        this.database = database;
    }

    public DatabaseWrapper getDatabase() {
        return database;
    }
}
