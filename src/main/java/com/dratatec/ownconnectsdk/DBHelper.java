/*
 * Keeps a SQLite file with two tables: the report messages, and a single text column recording the
 * last server check. Writes go through insert and update, which pair a column array with a value
 * array by index. Reads go through selectQuery or selectMultiple, which both pass their cursor to
 * select. select turns each row into an object of the caller's class by reflection, matching on
 * column count. clearDB empties both tables but keeps them.
 */
package com.dratatec.ownconnectsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

// Local cache of the report chat and of when the server was last asked for new messages.
public class DBHelper extends SQLiteOpenHelper {

    public static DBHelper instance;

    public static final String TABLE_NAME_report = "report";
    public static final String TABLE_NAME_lastCheckServer = "lastCheckServer";
    public static final String LASTCHECKSERVER_COLUMN_lastCheckServer = "lastCheckServer";

    private Context context;

    public DBHelper(Context context) {
        // onCreate runs only when ownconnect.db does not exist yet, so a schema change there
        // reaches existing installs only if the version passed here is raised and onUpgrade
        // handles it.
        super(context, "ownconnect.db", null, 1);
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the report columns as ReportActivity names them: id, sender type, message, date
        db.execSQL("CREATE TABLE " + TABLE_NAME_report + " ("
                + SDKMethods.deobfuscate(new int[] {-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[] {20, 19, 11, 10, 2, 13, 17, 9}) + " INTEGER PRIMARY KEY, "
                + SDKMethods.deobfuscate(new int[] {1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[] {9, 15, 9, 10, 1, 15}) + " INTEGER, "
                + SDKMethods.deobfuscate(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19}) + " TEXT, "
                + SDKMethods.deobfuscate(new int[] {1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[] {15, 17, 2, 6, 24, 15, 23, 2, 19, 16}) + " TEXT)");
        // One TEXT column and no key, so each insert adds a row rather than replacing one.
        db.execSQL("CREATE TABLE " + TABLE_NAME_lastCheckServer + " (" + LASTCHECKSERVER_COLUMN_lastCheckServer + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearDB() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; the tables themselves remain.
        db.delete(TABLE_NAME_report, null, null);
        db.delete(TABLE_NAME_lastCheckServer, null, null);
    }

    /**
     * Pairs columns[i] with values[i] and stores every value as a string; values must have at
     * least as many entries as columns, and any extra values are ignored.
     */
    private static ContentValues toValues(String[] columns, String[] values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            contentValues.put(columns[i], values[i]);
        }
        return contentValues;
    }

    public long insert(String table, String[] columns, String[] values) {
        // Returns the new row id, or -1 when SQLite rejects the row.
        return getWritableDatabase().insert(table, null, toValues(columns, values));
    }

    public int update(String table, String[] columns, String[] values, String where, String[] whereArgs) {
        // Returns how many rows matched where and were changed; each ? in where is filled from
        // whereArgs in order.
        return getWritableDatabase().update(table, toValues(columns, values), where, whereArgs);
    }

    public <T> ArrayList<T> selectQuery(Class<T> type, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String orderBy, String limit, String offset) {
        // SQLite reads a limit of the form offset,count: limit "20" with offset "40" becomes
        // "40,20", skipping 40 rows and returning the next 20; an offset given without a limit is
        // dropped.
        String range = (limit != null && offset != null) ? offset + "," + limit : limit;
        // Passes null for having, so grouped rows are not filtered here.
        return select(type, getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, null, orderBy, range));
    }

    public <T> ArrayList<T> selectMultiple(Class<T> type, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Unlike selectQuery, this takes a having clause and no offset.
        return select(type, getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    // Builds one object a row, handing the row's columns in order to the constructor that takes as many.
    private static <T> ArrayList<T> select(Class<T> type, Cursor cursor) {
        ArrayList<T> rows = new ArrayList<>();
        try {
            Constructor<?> constructor = null;
            // When several public constructors take as many parameters as the cursor has columns,
            // the last one found is used.
            for (Constructor<?> c : type.getConstructors()) {
                if (c.getParameterCount() == cursor.getColumnCount()) {
                    constructor = c;
                }
            }
            Class<?>[] params = constructor.getParameterTypes();
            while (cursor.moveToNext()) {
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    // Only int parameters are read with getInt; every other type gets the column
                    // as a string. For ReportMessage, id, text and date therefore arrive as
                    // strings and senderType as an int.
                    args[i] = params[i] == int.class ? (Object) cursor.getInt(i) : cursor.getString(i);
                }
                rows.add(type.cast(constructor.newInstance(args)));
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including a constructor that throws, come out as an unchecked
            // exception.
            throw new IllegalArgumentException(e);
        } finally {
            // The cursor is closed whether or not building the rows succeeds.
            cursor.close();
        }
        return rows;
    }
}
