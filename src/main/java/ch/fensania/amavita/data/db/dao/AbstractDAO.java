/*
 * Maps rows of one SQLite table to model objects by reflection, and serves as the shared base of
 * the table-specific DAO classes. The column list is built from the model's non-static fields,
 * lowercased and joined by commas. Both reading and writing go through bean accessors named after
 * those columns: queryWith fills new objects through setX methods, and insertArrayOfModels reads
 * them through getX methods. Queries are built as SQL text and run on the readable or writable
 * connection from DBReader. A static ORDER BY clause is shared by every subclass and is used up by
 * the next findWith call.
 */
package ch.fensania.amavita.data.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import ch.fensania.amavita.data.db.DBReader;
import ch.fensania.amavita.ui.list.ItemSimpleString;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.w4.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * T must have a public no-argument constructor, because queryWith creates each row's object with
 * newInstance.
 */
public abstract class AbstractDAO<T> {
    public static final String TAG = AbstractDAO.class.getSimpleName();

    /**
     * Static, so it is shared by all DAO instances and subclasses rather than kept per table.
     * setOrderByClause sets it, and the next findWith(columns, condition) on any DAO applies it
     * and then resets it to null.
     */
    private static String db_clause_orderBy = null;

    private final Class<T> model;
    private final String db_table_name;
    /**
     * Comma-separated list used as the SELECT columns in findWith and as the getter list in
     * insertArrayOfModels. By default it is derived from the model's fields, and setTableColumns
     * can replace it.
     */
    private String db_table_columns;

    protected AbstractDAO(Class<T> model, String db_table_name) {
        assert model != null;
        this.model = model;
        this.db_table_name = db_table_name;
        // The fields are scanned only once, here; later changes take effect only through
        // setTableColumns.
        this.db_table_columns = readTableColumns(model);
    }

    protected void setTableColumns(String db_table_columns) {
        this.db_table_columns = db_table_columns;
    }

    /**
     * Collects the instance fields of model and of all its superclasses, with superclass fields
     * first. It skips static fields and any name starting with "shadow" in any case. The recursion
     * ends at Object, whose getSuperclass() is null and so fails the instanceof test.
     */
    protected static ArrayList<Field> getModelDeclaredFields(Class<?> model) {
        final ArrayList<Field> items = new ArrayList<>();

        if (model.getSuperclass() instanceof Object)
            items.addAll(getModelDeclaredFields(model.getSuperclass()));

        for (final Field field : model.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                /* no static fields */
            } else {
                String fieldName = field.getName();
                if (fieldName != null && !fieldName.toLowerCase().startsWith("shadow"))
                    items.add(field);
            }
        }

        return items;
    }

    /**
     * Walks the classes the same way as getModelDeclaredFields but returns lowercased names. For
     * example, fields uid and addressCity give [uid, addresscity], which readTableColumns joins
     * into "uid,addresscity".
     */
    protected static ArrayList<String> getModelDeclaredFieldsArray(Class<?> model) {
        final ArrayList<String> items = new ArrayList<>();

        if (model.getSuperclass() instanceof Object)
            items.addAll(getModelDeclaredFieldsArray(model.getSuperclass()));

        for (final Field field : model.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                /* no static fields */
            } else {
                String fieldName = field.getName();
                if (fieldName != null) {
                    fieldName = fieldName.toLowerCase();
                    if (!fieldName.startsWith("shadow")) {
                        items.add(fieldName.toLowerCase());
                    }
                }
            }
        }

        return items;
    }

    private static String readTableColumns(Class<?> model) {
        return TextUtils.join(",", getModelDeclaredFieldsArray(model));
    }

    /**
     * Affects only the next findWith call from any DAO. For example, {"time ASC", "title"} gives
     * "ORDER BY time ASC,title".
     */
    public static void setOrderByClause(String[] columns) {
        db_clause_orderBy = TextUtils.join(",", columns);
    }

    /**
     * Returns null only when params itself is a null array. A single null argument is formatted by
     * String.format as the text "null".
     */
    protected ArrayList<T> findWithFormat(final String format, final Object... params) {
        if (params == null) {
            // error
            return null;
        }

        // make the query
        return findWith(String.format(format, params));
    }

    protected ArrayList<T> findWith(String condition) {
        return findWith(db_table_columns, condition);
    }

    /**
     * Builds, for example, "SELECT DISTINCT uid,title FROM events WHERE uid=5 ;". A null or blank
     * condition leaves out WHERE. The condition is pasted in as raw SQL text, so string values
     * inside it must be escaped by the caller, for example with cleanForSQL.
     */
    protected ArrayList<T> findWith(String columns, String condition) {
        String whereClause = "";
        if (condition != null && condition.trim().length() > 0)
            whereClause = String.format("WHERE %s", condition);

        String orderByClause = "";
        if (db_clause_orderBy != null && db_clause_orderBy.trim().length() > 0)
            orderByClause = String.format("ORDER BY %s", db_clause_orderBy);

        final String query = String.format("SELECT DISTINCT %s FROM %s %s %s;",
                columns,
                db_table_name,
                whereClause,
                orderByClause);

        // Cleared before the query runs, so the clause is applied once even if the query then
        // fails.
        db_clause_orderBy = null;

        return queryWith(query);
    }

    protected boolean deleteWithFormat(final String format, final Object... params) {
        if (params == null) {
            // error
            return false;
        }

        return deleteWith(String.format(format, params));
    }

    /**
     * The condition is raw SQL with no bound arguments. Returns true only if at least one row was
     * deleted.
     */
    protected boolean deleteWith(String condition) {
        int rowcount = 0;
        final SQLiteDatabase db = DBReader.getWritableInstance();
        rowcount = db.delete(db_table_name, condition, new String[]{});

        return rowcount > 0;
    }

    /**
     * Empties the table and removes its sqlite_sequence entry so AUTOINCREMENT ids start again.
     * Both statements share one transaction. It returns true only when both succeeded; otherwise
     * endTransaction runs without setTransactionSuccessful and rolls them back.
     */
    protected boolean truncate() {
        boolean result = false;

        final SQLiteDatabase db = DBReader.getWritableInstance();
        db.beginTransaction();

        try {
            try {
                db.execSQL(String.format("DELETE FROM %s;", db_table_name));
                db.execSQL(String.format("DELETE FROM sqlite_sequence WHERE name='%s';", db_table_name));
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }

        return result;
    }

    // INSERT

    protected long insertWith(ContentValues content) {
        long rowid = 0;

        final SQLiteDatabase db = DBReader.getWritableInstance();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        rowid = db.insert(db_table_name, null, content);

        return rowid;
    }

    /**
     * Reads every column's value from each model through a public getter before anything is
     * written. A missing getter or an unsupported value type therefore aborts the whole batch,
     * stores nothing and returns false. Null values are left out of ContentValues, so those
     * columns take their table default. The getter name is built from the lowercased column name,
     * so it must match that spelling after the first letter.
     */
    protected boolean insertArrayOfModels(ArrayList<T> array_of_models) {
        boolean result = false;

        final ArrayList<ContentValues> contentValues = new ArrayList<>();
        final String[] columns = db_table_columns.split(",");

        try {
            for (T model : array_of_models) {
                final ContentValues content = new ContentValues();
                for (String column : columns) {
                    // E.g. column "address_city" gives "getAddress_city". getMethod also finds
                    // public getters inherited from a superclass.
                    String methodName = String.format("get%s%s", String.valueOf(column.charAt(0)).toUpperCase(), column.substring(1));
                    Method getter = model.getClass().getMethod(methodName);
                    Object value = getter.invoke(model);
                    if (value != null) {
                        if (value instanceof String)
                            content.put(column, (String) value);
                        else if (value instanceof Long)
                            content.put(column, (Long) value);
                        else if (value instanceof Double)
                            content.put(column, (Double) value);
                        else if (value instanceof Boolean)
                            content.put(column, (Boolean) value);
                        else if (value instanceof Float)
                            content.put(column, (Float) value);
                        else {
                            // Integer and any other type not listed above land here; the catch
                            // below logs it and drops the whole batch.
                            throw new NullPointerException(String.format("new type: %s", column));
                        }
                    }
                }

                contentValues.add(content);
            }

            result = _insertArrayOfModels(contentValues);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Writes all rows in one transaction with replace, so a row whose key already exists is
     * overwritten, not duplicated. The result becomes true once the loop finishes and the
     * transaction is marked successful; an exception rolls back every row.
     */
    private boolean _insertArrayOfModels(ArrayList<ContentValues> contentValues) {
        boolean result = false;

        final SQLiteDatabase db = DBReader.getWritableInstance();
        db.beginTransaction();

        try {
            try {
                for (final ContentValues content : contentValues) {
                    db.replace(db_table_name, null, content);
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }

        return result;
    }

    // UPDATE

    protected boolean updateWith(ContentValues content, String whereClause, String[] whereArgs) {
        final SQLiteDatabase db = DBReader.getWritableInstance();
        // True only if at least one row changed; whereArgs bind to the ? placeholders in
        // whereClause.
        return db.update(db_table_name, content, whereClause, whereArgs) > 0;
    }

    // QUERY

    private ArrayList<T> matchWith(String content, String value) {
        final String query = String.format("SELECT %s FROM %s WHERE %s MATCH '*%s*';", db_table_columns, db_table_name, content, value);
        return queryWith(query);
    }

    /**
     * Reads one column of the first result row as a String, Long, Double or Float. It returns null
     * when there is no row, when clazz is none of these, or when anything throws. The finally
     * block closes the cursor, even after the early returns.
     */
    protected Object queryForSingleObjectWith(String query, String fieldName, Class clazz) {
        final SQLiteDatabase db = DBReader.getReadableInstance();
        Cursor cursor = null;
        try {
            try {
                cursor = db.rawQuery(query, new String[]{});
                if (!cursor.moveToFirst())
                    return null;

                int columnIndex = cursor.getColumnIndex(fieldName);
                if (String.class == clazz) {
                    return cursor.getString(columnIndex);
                } else if (Long.class == clazz) {
                    return cursor.getLong(columnIndex);
                } else if (Double.class == clazz) {
                    return cursor.getDouble(columnIndex);
                } else if (Float.class == clazz) {
                    return cursor.getFloat(columnIndex);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return null;
    }

    protected ArrayList<T> queryWithFormat(String format, Object... params) {
        if (params == null)
            return null;

        return queryWith(String.format(format, params));
    }

    /**
     * Never returns null; a failing or empty query gives an empty list. Each row becomes a new T.
     * For each model field whose lowercased name is a result column, it calls the public setter
     * built from that name, taking the field's type. For example, field addressCity gives column
     * addresscity and setter setAddresscity(String). Result columns that match no field, such as
     * extra join columns, are ignored.
     */
    protected ArrayList<T> queryWith(String query) {
        LogUtils.LOGW("QUERY: "+this.model.toString()+" queryWith():", query);

        final ArrayList<T> list = new ArrayList<T>();

        final SQLiteDatabase db = DBReader.getReadableInstance();
        Cursor cursor = null;
        try {
            try {
                cursor = db.rawQuery(query, new String[]{});
                if (!cursor.moveToFirst())
                    return list;
            } catch (Exception ex) {
                ex.printStackTrace();
                return list;
            }

            while (true) {
                try {
                    T item = model.newInstance();
                    // The field list is rebuilt for every row.
                    for (final Field field : getModelDeclaredFields(model)) {
                        String fieldName = field.getName().toLowerCase();
                        // check if column exists
                        int columnIndex = cursor.getColumnIndex(fieldName);
                        if (columnIndex >= 0) {
                            String methodName = String.format("set%s%s", String.valueOf(fieldName.charAt(0)).toUpperCase(), fieldName.substring(1));
                            // a field without a matching setter is skipped
                            try {
                                Method method = model.getMethod(methodName, field.getType());
                                Object method_arg = null;
                                // Only String, Long, Boolean, Float and Double fields are filled.
                                // For other types method_arg stays null and the setter is not
                                // called. A NULL text column also makes getString return null, so
                                // that setter is skipped too.
                                if (String.class == field.getType())
                                    method_arg = cursor.getString(columnIndex);
                                else if (Long.class == field.getType())
                                    method_arg = cursor.getLong(columnIndex);
                                else if (Boolean.class == field.getType()) {
                                    // Only 1 maps to true; 0, 2 or NULL all read as false.
                                    if (1 == cursor.getInt(columnIndex))
                                        method_arg = true;
                                    else
                                        method_arg = false;
                                } else if (Float.class == field.getType())
                                    method_arg = cursor.getFloat(columnIndex);
                                else if (Double.class == field.getType())
                                    method_arg = cursor.getDouble(columnIndex);
                                if (method_arg != null) {
                                    method.invoke(item, method_arg);
                                }
                            } catch (Exception ex) {
                                // A failing field is logged, and the rest of the row's fields are
                                // still filled.
                                ex.printStackTrace();
                            }
                        }
                    }

                    list.add(item);
                    if (!cursor.moveToNext())
                        break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If creating or filling an object fails here, the rows already built are
                    // returned.
                    return list;
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return list;
    }

    /**
     * Returns the named column of every row as strings. A missing column gives index -1, which
     * makes getString throw, and the rows read so far are returned.
     */
    protected ArrayList<String> queryWithRaw(String query, String fieldName, Class clazz) {
        LogUtils.LOGW("QUERYRAW: "+this.model.toString()+" queryWith():", query);

        final ArrayList<String> list = new ArrayList<String>();

        final SQLiteDatabase db = DBReader.getReadableInstance();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    int columnIndex = cursor.getColumnIndex(fieldName);
                    list.add(cursor.getString(columnIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return list;
    }

    protected T firstItem(ArrayList<T> list) {
        // Null for a null or empty list.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Each entry is labelled with the object's toString() and keeps the object itself.
     */
    protected ArrayList<ListViewItemInterface> convert_to_ItemSimpleString(ArrayList<T> list) {
        ArrayList<ListViewItemInterface> data = new ArrayList<>();
        for (T obj : list) {
            data.add(new ItemSimpleString(obj.toString(), obj));
        }

        return data;
    }

    /**
     * Finds a public getter by the shape of its name, not its exact spelling. The name must start
     * with get, be three characters longer than the field name and end with it, ignoring case, so
     * field uid matches getUid or getUID. If invoke fails, it logs and tries the next candidate,
     * and it returns null when none works. When several methods match, whichever getMethods lists
     * first is used.
     */
    public static Object runGetterByField(Field field, Object o) {
        for (Method method : o.getClass().getMethods()) {
            if ((method.getName().startsWith("get"))
                    && (method.getName().length() == (field.getName().length() + 3))
                    && (method.getName().toLowerCase().endsWith(field.getName().toLowerCase()))) {
                try {
                    return method.invoke(o);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    LogUtils.LOGE(TAG, "Could not determine method: " + method.getName());
                }

            }
        }
        return null;
    }

    /**
     * Doubles single quotes for use inside a '...' SQL literal, so O'Neil becomes O''Neil. A null
     * argument throws NullPointerException.
     */
    public static String cleanForSQL(String raw) {
        return raw.replace("'", "''");
    }

}
