package com.dalletor.imsdk.db.greendao.auto;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseWrapper;

/**
 * The table of one entity class, in greenDAO's naming: table and columns are the class and field
 * names in upper snake case (roleId is ROLE_ID). Each stored field is a column: text, whole
 * numbers and booleans as themselves, other objects as JSON text. Transient and static fields are
 * not stored. Rows are keyed by the given key fields.
 */
public class EntityDao<T> {

    private static final Gson GSON = new Gson();

    private final DatabaseWrapper database;
    private final Class<T> type;
    private final String tablename;
    /**
     * Declared fields of this class only; fields of a superclass get no column.
     */
    private final List<Field> fields = new ArrayList<>();
    private final String[] keys;

    public EntityDao(DatabaseWrapper database, Class<T> type, String... keyFields) {
        this.database = database;
        this.type = type;
        this.tablename = dbName(type.getSimpleName());
        for (Field field : type.getDeclaredFields()) {
            // Static and transient fields are skipped here, as Gson skips them, so the columns and
            // the JSON tree hold the same fields.
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                fields.add(field);
            }
        }
        this.keys = new String[keyFields.length];
        for (int i = 0; i < keyFields.length; i++) {
            // Key names go through the same conversion as the columns, so the PRIMARY KEY clause
            // names real columns.
            keys[i] = dbName(keyFields[i]);
        }
    }

    /** camelCase to UPPER_SNAKE: an underscore before each capital that follows a small letter or digit. */
    public static String dbName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Examples: "roleId" gives "ROLE_ID", "a1B" gives "A1_B". A capital after a capital
            // gets no underscore, so "URLPath" gives "URLPATH", and "my_id" gives "MY_ID" without
            // a doubled underscore.
            if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))
                    && name.charAt(i - 1) != '_') {
                sb.append('_');
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }

    public String getTablename() {
        return tablename;
    }

    private SQLiteDatabase db() {
        return (SQLiteDatabase) database.getRawDatabase();
    }

    private static boolean isNumber(Class<?> c) {
        // Booleans count as numbers here so they get an INTEGER column; isBoolean separates them
        // on read and write.
        return c == int.class || c == long.class || c == Integer.class || c == Long.class
                || c == boolean.class || c == Boolean.class;
    }

    private static boolean isBoolean(Class<?> c) {
        return c == boolean.class || c == Boolean.class;
    }

    /** Creates the table when it does not exist. */
    public void createTable() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tablename).append("\" (");
        for (Field field : fields) {
            sql.append('"').append(dbName(field.getName())).append("\" ")
                    .append(isNumber(field.getType()) ? "INTEGER" : "TEXT").append(", ");
        }
        // At least one key field is needed, since "PRIMARY KEY ()" is not valid SQL.
        sql.append("PRIMARY KEY (").append(String.join(", ", keys)).append("))");
        database.execSQL(sql.toString());
    }

    /** The entity's columns and values. */
    public ContentValues toValues(T entity) {
        // Going through Gson's tree means nested objects are written as the same JSON that
        // fromCursor parses back.
        JsonObject json = GSON.toJsonTree(entity).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String column = dbName(field.getName());
            JsonElement value = json.get(field.getName());
            // A null field becomes SQL NULL. Because replace writes every column, a null field
            // also wipes a value stored earlier.
            if (value == null || value.isJsonNull()) {
                values.putNull(column);
            } else if (isBoolean(field.getType())) {
                // Stored as 1 or 0; fromCursor reads any nonzero value back as true.
                values.put(column, value.getAsBoolean() ? 1 : 0);
            } else if (isNumber(field.getType())) {
                values.put(column, value.getAsLong());
            } else if (field.getType() == String.class) {
                values.put(column, value.getAsString());
            } else {
                // Objects and lists are stored as their JSON text, e.g. a list of two strings as
                // ["a","b"].
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private T fromCursor(Cursor cursor) {
        JsonObject json = new JsonObject();
        for (Field field : fields) {
            int index = cursor.getColumnIndex(dbName(field.getName()));
            // A missing column or a NULL leaves the key out of the JSON, so Gson does not set that
            // field on the new object.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> c = field.getType();
            if (isBoolean(c)) {
                json.add(field.getName(), new JsonPrimitive(cursor.getLong(index) != 0));
            } else if (isNumber(c)) {
                // Read as long; Gson narrows it when the field is an int.
                json.add(field.getName(), new JsonPrimitive(cursor.getLong(index)));
            } else if (c == String.class) {
                json.add(field.getName(), new JsonPrimitive(cursor.getString(index)));
            } else {
                json.add(field.getName(), JsonParser.parseString(cursor.getString(index)));
            }
        }
        // Gson builds the object without calling the entity's constructor; that is why
        // MessageTempEntity needs no no-arg one.
        return GSON.fromJson(json, type);
    }

    /** Inserts the entity, replacing the row with the same key. */
    public void insertOrReplace(T entity) {
        // SQLite's INSERT OR REPLACE deletes the row with the same key and inserts a new one, so
        // every column is rewritten.
        db().replace(tablename, null, toValues(entity));
    }

    /** The rows matching where (columns by their names, values as ? args), in the given order. */
    public List<T> query(String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        // Passing null as the column list selects every column.
        Cursor cursor = db().query(tablename, null, where, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row matching where, or null. */
    public T unique(String where, String... args) {
        // The limit runs in SQL. With no order, "first" is whichever row SQLite returns first.
        List<T> list = query(where, args, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Sets the given columns on the rows matching where; returns how many rows changed. */
    public int update(ContentValues values, String where, String... args) {
        // ContentValues keys must be column names in dbName form, e.g. "ROLE_NAME", not field
        // names.
        return db().update(tablename, values, where, args);
    }

    public int delete(String where, String... args) {
        // A null where deletes every row of the table; returns the number of rows deleted.
        return db().delete(tablename, where, args);
    }
}
