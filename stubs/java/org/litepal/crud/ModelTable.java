// Stands in for LitePal 3 (org.litepal), which no registry here serves: the table mapping and the
// SQL behind LitePal and LitePalSupport, over Android's own SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One table per model class, named after the class. Its columns are the model's stored fields
 * (non-static, non-transient, not @Column(ignore = true), of a simple type), named by the field
 * name in lower case, plus the row id "id". Tables are created on first use and get new columns
 * when the class has gained fields. SQLite matches column names without regard to case, so
 * conditions may name the fields as they are spelled in the class.
 */
public final class ModelTable {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static volatile SQLiteDatabase database;
    private static final Map<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<>();

    private final Class<?> type;
    private final String name;
    /** Stored fields by column name (lower-cased field name). */
    private final Map<String, Field> fields;
    /** The model's own integral "id" field, given the row id like LitePal does; may be null. */
    private final Field idField;
    private final Object emptyModel;

    private ModelTable(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName();
        Map<String, Field> map = new LinkedHashMap<>();
        Field id = null;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                String col = f.getName().toLowerCase();
                if (ID.equals(col)) {
                    Class<?> t = f.getType();
                    if (t == int.class || t == long.class || t == Integer.class || t == Long.class) {
                        f.setAccessible(true);
                        id = f;
                    }
                    continue;
                }
                if (sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                map.put(col, f);
            }
        }
        this.fields = map;
        this.idField = id;
        this.emptyModel = newInstance(type);
    }

    /** Remembers the app and starts over with its database (a new app means a new data dir). */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            if (helper != null) {
                try {
                    helper.close();
                } catch (RuntimeException ignored) {
                    // the old database may already be gone
                }
            }
            appContext = app;
            helper = null;
            database = null;
            TABLES.clear();
        }
    }

    /** The open database; locks only to open it, so that a running transaction never waits here. */
    public static SQLiteDatabase database() {
        SQLiteDatabase db = database;
        if (db != null && db.isOpen()) {
            return db;
        }
        synchronized (ModelTable.class) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            if (helper == null) {
                helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // tables are created per model class on first use
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            if (database == null || !database.isOpen()) {
                TABLES.clear();
                database = helper.getWritableDatabase();
            }
            return database;
        }
    }

    /** The mapping of a model class; creates or widens its table on first use. */
    public static ModelTable of(Class<?> type) {
        SQLiteDatabase db = database();
        ModelTable table = TABLES.get(type);
        if (table != null) {
            return table;
        }
        synchronized (ModelTable.class) {
            table = TABLES.get(type);
            if (table == null) {
                table = new ModelTable(type);
                table.createOrAlter(db);
                TABLES.put(type, table);
            }
            return table;
        }
    }

    private void createOrAlter(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : fields.entrySet()) {
            sql.append(", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase());
            }
        } finally {
            c.close();
        }
        for (Map.Entry<String, Field> e : fields.entrySet()) {
            if (!existing.contains(e.getKey())) {
                db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(e.getKey()) + ' '
                        + sqlType(e.getValue().getType()));
            }
        }
    }

    // ---- writing ----

    /** Inserts the model (all stored fields) and returns the new row id, or -1. */
    long insert(Object model, long id) {
        ContentValues cv = values(model, null);
        if (id > 0) {
            cv.put(ID, id);
        }
        return database().insert(quote(name), ID, cv);
    }

    /** Writes all stored fields to the row with this id; returns the rows changed. */
    int updateById(Object model, long id) {
        ContentValues cv = values(model, null);
        if (cv.size() == 0) {
            return count(new String[]{ID + " = ?", String.valueOf(id)});
        }
        return database().update(quote(name), cv, ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes to the rows matching the conditions the fields whose value differs from a new
     * instance's, plus the named fields at their new-instance value.
     */
    int updateAll(Object model, Set<String> toDefault, String[] conditions) {
        ContentValues cv = values(model, toDefault);
        if (cv.size() == 0) {
            return 0;
        }
        return database().update(quote(name), cv, clause(conditions), args(conditions));
    }

    int deleteById(long id) {
        return database().delete(quote(name), ID + " = ?", new String[]{String.valueOf(id)});
    }

    public int deleteAll(String[] conditions) {
        return database().delete(quote(name), clause(conditions), args(conditions));
    }

    void giveId(Object model, long id) {
        if (idField == null) {
            return;
        }
        try {
            if (idField.getType() == int.class || idField.getType() == Integer.class) {
                idField.set(model, (int) id);
            } else {
                idField.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * All stored fields when toDefault is null; otherwise only the changed ones (see updateAll).
     */
    private ContentValues values(Object model, Set<String> toDefault) {
        ContentValues cv = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                Field f = e.getValue();
                Object value = f.get(model);
                if (toDefault != null) {
                    Object empty = f.get(emptyModel);
                    if (toDefault.contains(e.getKey())) {
                        value = empty;
                    } else if (Objects.equals(value, empty)) {
                        continue;
                    }
                }
                put(cv, quote(e.getKey()), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** col is quoted, so that field names such as "when" or "group" work as column names. */
    private static void put(ContentValues cv, String col, Object v) {
        if (v == null) {
            cv.putNull(col);
        } else if (v instanceof Boolean) {
            cv.put(col, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            cv.put(col, ((Date) v).getTime());
        } else if (v instanceof Character || v instanceof String) {
            cv.put(col, v.toString());
        } else if (v instanceof Double || v instanceof Float) {
            cv.put(col, ((Number) v).doubleValue());
        } else {
            cv.put(col, ((Number) v).longValue());
        }
    }

    // ---- reading ----

    /** Rows matching the conditions, in the given order, as model objects. */
    public <T> List<T> find(String[] conditions, String orderBy, Integer limit, Integer offset) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(name));
        String clause = clause(conditions);
        if (clause != null) {
            sql.append(" WHERE ").append(clause);
        }
        sql.append(" ORDER BY ").append(orderBy);
        if (limit != null || offset != null) {
            sql.append(" LIMIT ").append(limit != null ? limit : -1);
            if (offset != null) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        List<T> list = new ArrayList<>();
        Cursor c = database().rawQuery(sql.toString(), args(conditions));
        try {
            while (c.moveToNext()) {
                list.add(this.<T>read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int count(String[] conditions) {
        String clause = clause(conditions);
        Cursor c = database().rawQuery("SELECT COUNT(*) FROM " + quote(name) + (clause != null ? " WHERE " + clause : ""),
                args(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Cursor c) {
        Object model = newInstance(type);
        try {
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                int i = c.getColumnIndex(e.getKey());
                if (i < 0) {
                    continue;
                }
                Field f = e.getValue();
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(model, null);
                    }
                    continue;
                }
                f.set(model, readValue(c, i, t));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        long id = c.getLong(c.getColumnIndex(ID));
        ((LitePalSupport) model).baseObjId = id;
        giveId(model, id);
        return (T) model;
    }

    private static Object readValue(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        } else {
            return new Date(c.getLong(i));
        }
    }

    // ---- helpers ----

    /** Field name of a setToDefault call, as its column name. */
    static String column(String fieldName) {
        return fieldName.toLowerCase();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        } else if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static String clause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " needs a constructor without parameters", e);
        }
    }
}
