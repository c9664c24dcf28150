/*
 * Runs the weibo SQLite file through one shared WeiboDbManager. getInstance builds it once with
 * the application context, and the constructor opens the database immediately. That open fires the
 * helper's callbacks: onCreate creates t_weibouser from the UserTable spec, and onUpgrade or
 * onDowngrade add any spec columns the stored table lacks. The helper is built lazily by whichever
 * accessor runs first and is then shared.
 */
package com.gartetor.weibo.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class WeiboDbManager {
    /**
     * Created lazily by the first accessor call and reused afterward, so one helper owns the file.
     */
    private OpenHelper openHelper = null;
    private static WeiboDbManager instance;
    private Context appContext = null;

    private WeiboDbManager(Context appContext) {
        this.appContext = appContext;
        openDatabase();
    }

    /**
     * Synchronized so concurrent first calls create only one manager. Only the application context
     * is stored.
     */
    public static synchronized WeiboDbManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new WeiboDbManager(appContext.getApplicationContext());
        }
        return instance;
    }

    private class OpenHelper
            extends SQLiteOpenHelper {
        public OpenHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, dbName, factory, version);
        }

        public OpenHelper(Context context, String dbName, int version) {
            this(context, dbName, null, version);
        }

        public OpenHelper(Context context, String dbName) {
            // Version 1 is fixed here: a new file goes to onCreate, and a file recording a higher
            // version goes to onDowngrade.
            this(context, dbName, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an existing table is extended; an absent table is not created on this path.
            if (tableExists(db, WeiboDbContract.UserTable.TABLE_NAME)) {
                addMissingColumns(db, new WeiboDbContract.UserTable(), null);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Downgrades reuse the upgrade path, which only adds columns.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * IF NOT EXISTS lets WeiboUserDao's constructor run this again on an existing table without
     * error. The statement lists token, secret, platform, expires_time, owner, id, name, icon and
     * isOpen with their types.
     */
    public void createTables(SQLiteDatabase db) {
        StringBuffer createTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ");

        createTableSql.append(WeiboDbContract.UserTable.TABLE_NAME)
                .append("(").append(
                this.buildColumnDefs(new WeiboDbContract.UserTable()))
                .append(")");
        db.execSQL(createTableSql.toString());
    }

    /**
     * Joins index-paired names and types with commas. It yields an empty string when either array
     * is null or empty.
     */
    private String buildColumnDefs(TableSpec tableSpec) {
        StringBuffer needCreate = new StringBuffer();
        String[] columns = tableSpec.getColumns();
        String[] columnTypes = tableSpec.getColumnTypes();

        if ((columns != null) && (columnTypes != null) && (columns.length > 0) &&
                (columnTypes.length > 0)) {
            needCreate.append(columns[0]).append(columnTypes[0]);
            for (int i = 1; i < columns.length; i++) {
                needCreate.append(",").append(columns[i]).append(columnTypes[i]);
            }
        }
        return needCreate.toString();
    }

    /**
     * True when sqlite_master lists a table with exactly this name; the cursor is closed before
     * returning.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean isExists = false;
        Cursor cur = db.rawQuery("select name from sqlite_master where type='table' and name = '" +
                tableName + "'", null);
        if (cur != null) {
            if (cur.getCount() > 0) {
                isExists = true;
            }
            cur.close();
        }
        return isExists;
    }

    // Adds every column of the table spec that the existing table lacks
    private void addMissingColumns(SQLiteDatabase db, TableSpec tableSpec, String tableName) {
        Cursor cur = null;
        // A null name means the spec's own table name is used.
        if (tableName == null) {
            tableName = tableSpec.getTableName();
        }
        try {
            // table_info yields one row per current column. A thrown error is printed and leaves
            // cur null, which skips all additions.
            cur = db.rawQuery("pragma table_info (" + tableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (cur != null) {
            StringBuffer asb = new StringBuffer(" ADD ");
            // Sized from the row count, then filled with current column names in cursor order.
            String[] columnNames = new String[cur.getCount()];
            for (int i = 0; cur.moveToNext(); i++) {
                String sname = cur.getString(cur.getColumnIndex("name"));
                columnNames[i] = sname;
            }
            cur.close();
            boolean exists = false;
            String[] columns = tableSpec.getColumns();
            String[] columnTypes = tableSpec.getColumnTypes();
            for (int i = 0; i < columns.length; i++) {
                String sname = columns[i];

                // Cuts the buffer back to " ADD " for each spec column. A missing icon column
                // produces "ALTER TABLE t_weibouser ADD icon text".
                asb.setLength(" ADD ".length());
                exists = false;
                for (int j = 0; j < columnNames.length; j++) {
                    String sname2 = columnNames[j];
                    if (sname2.equals(sname)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    asb.append(sname).append(columnTypes[i]);
                    db.execSQL("ALTER TABLE " + tableName + asb.toString());
                }
            }
        }
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        if (openHelper == null) {
            openHelper = new OpenHelper(appContext, "weibo.sqlite3");
        }

        return openHelper.getWritableDatabase();
    }

    /**
     * Identical to getWritableDatabase without the declared exception. The constructor and the
     * DAO's writes use it.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;

        if (openHelper == null) {
            openHelper = new OpenHelper(appContext, "weibo.sqlite3");
        }
        db = openHelper.getWritableDatabase();
        return db;
    }

    /**
     * Ensures the shared helper exists, then returns a readable handle from it.
     */
    public SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new OpenHelper(appContext, "weibo.sqlite3");
        }

        return openHelper.getReadableDatabase();
    }

    /**
     * Empty body; nothing is closed.
     */
    public void release() {

    }
}
