// Stand-in for the LitePal ORM library: the base class of stored models. One table per model class,
// named after it, with an integer id and one column per declared non-static field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private long id;

    public static <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = database(modelClass);
        List<Field> fields = columns(modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(modelClass.getSimpleName(), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) row).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    readColumn(cursor, field, row);
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    /**
     * Inserts this model as a new row and keeps its id.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            putColumn(values, field, get(field));
        }
        // Always inserts a new row, even for a model that was saved before, unlike LitePal, where
        // save on an already saved model updates its row.
        id = database(getClass()).insert(getClass().getSimpleName(), null, values);
        return id != -1;
    }

    /**
     * Sets the fields that hold a non-default value on the rows where conditions[0] holds, its
     * ? placeholders taking the other conditions. Returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            Object value = get(field);
            if (value != null && !value.equals(0) && !value.equals(0L) && !value.equals(0f)
                    && !value.equals(0d) && !value.equals(false)) {
                putColumn(values, field, value);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return database(getClass()).update(getClass().getSimpleName(), values, where, args);
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // The database, with the model's table made if it is not there yet.
    private static SQLiteDatabase database(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        sql.append(')');
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.toString());
        return db;
    }

    // The stored fields of the model and its superclasses below DataSupport.
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        // Fields of any other type, such as Date, get no column and are skipped in this stub,
        // unlike LitePal, which stores them too.
        return null;
    }

    private static void putColumn(ContentValues values, Field field, Object value) {
        String name = field.getName();
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Float) {
            values.put(name, (Float) value);
        } else {
            values.put(name, (Double) value);
        }
    }

    private static void readColumn(Cursor cursor, Field field, Object row) throws IllegalAccessException {
        int index = cursor.getColumnIndexOrThrow(field.getName());
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == int.class) {
            field.setInt(row, cursor.getInt(index));
        } else if (type == long.class) {
            field.setLong(row, cursor.getLong(index));
        } else if (type == boolean.class) {
            field.setBoolean(row, cursor.getInt(index) != 0);
        } else if (type == float.class) {
            field.setFloat(row, cursor.getFloat(index));
        } else {
            field.setDouble(row, cursor.getDouble(index));
        }
    }
}
