package unnamed;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The SDK's handle on one user's encrypted database (greenDAO's {@code Database} role): SQL,
 * transactions and the raw SQLCipher database for the table-level calls.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * Commits only if setTransactionSuccessful was called after beginTransaction. Otherwise the
     * transaction is rolled back.
     */
    public void endTransaction() {
        database.endTransaction();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        database.close();
    }

    /** The {@link SQLiteDatabase} itself. */
    public Object getRawDatabase() {
        // Returned as Object, so callers must cast it to SQLCipher's SQLiteDatabase for the
        // table-level calls.
        return database;
    }
}
