/*
 * Runs the search-history SQLite file through one shared DbManager. getInstance builds it on first
 * call, and the constructor opens the database straight away. That open makes SQLiteOpenHelper
 * either run onCreate, which creates the table from the DbContract spec, or run
 * onUpgrade/onDowngrade, which add any spec columns the stored table lacks. The three accessors
 * lazily build one shared helper and hand out database handles from it.
 */
package com.gartetor.scholarship.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class DbManager {
    /**
     * Built by whichever accessor runs first and then shared by all of them, so one helper owns
     * the file.
     */
    private OpenHelper openHelper = null;
    private static DbManager instance;
    private Context appContext = null;

    private DbManager(Context appContext) {
        this.appContext = appContext;
        openDatabase();
    }

    /**
     * Synchronized so concurrent first calls build only one manager. Only the application context
     * is kept, never the caller's own context.
     */
    public static synchronized DbManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new DbManager(appContext.getApplicationContext());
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
            // Version 1 is fixed here, so the helper calls onCreate for a new file and onDowngrade
            // when the file records a higher version.
            this(context, dbName, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an existing table is patched; if it is absent, nothing is created on this path.
            if (tableExists(db, DbContract.SearchHistoryTable.TABLE_NAME)) {
                addMissingColumns(db, new DbContract.SearchHistoryTable(), null);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade takes the same path, so columns are only ever added, never dropped.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

    public void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run from onCreate and again from SearchHistoryDao's constructor
        // without error. It yields "CREATE TABLE IF NOT EXISTS search_history(keyword text,channel
        // integer,count integer,searchTime integer)".
        StringBuffer createTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ");

        createTableSql.append(DbContract.SearchHistoryTable.TABLE_NAME)
                .append("(").append(
                this.buildColumnDefs(new DbContract.SearchHistoryTable()))
                .append(")");
        db.execSQL(createTableSql.toString());
    }

    /**
     * Joins name and type pairs by index with commas. Null or empty arrays give an empty string,
     * and columnTypes is indexed up to the length of columns.
     */
    private String buildColumnDefs(DbContract.TableBase tableBase) {
        StringBuffer needCreate = new StringBuffer();
        String[] columns = tableBase.getColumns();
        String[] columnTypes = tableBase.getColumnTypes();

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
     * True when sqlite_master holds at least one table row with exactly this name; the cursor is
     * closed either way.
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
    private void addMissingColumns(SQLiteDatabase db, DbContract.TableBase tableBase, String tableName) {
        Cursor cur = null;
        // A null name falls back to the spec's own table name.
        if (tableName == null) {
            tableName = tableBase.getTableName();
        }
        try {
            cur = db.rawQuery("pragma table_info (" + tableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (cur != null) {
            StringBuffer asb = new StringBuffer(" ADD ");
            // The array is sized from the row count and filled in cursor order with each existing
            // column's name.
            String[] columnNames = new String[cur.getCount()];
            for (int i = 0; cur.moveToNext(); i++) {
                String sname = cur.getString(cur.getColumnIndex("name"));
                columnNames[i] = sname;
            }
            cur.close();
            boolean exists = false;
            String[] columns = tableBase.getColumns();
            String[] columnTypes = tableBase.getColumnTypes();
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];

                // Trims the buffer back to " ADD " on every pass so the previous column's text
                // does not carry over. A table lacking count gets "ALTER TABLE search_history ADD
                // count integer".
                asb.setLength(" ADD ".length());
                exists = false;
                for (int j = 0; j < columnNames.length; j++) {
                    if (columnNames[j].equals(column)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    asb.append(column).append(columnTypes[i]);
                    db.execSQL("ALTER TABLE " + tableName + asb.toString());
                }
            }
        }
    }

    public SQLiteDatabase getWritableDatabase() throws SQLException {
        if (openHelper == null) {
            openHelper = new OpenHelper(appContext, "scholarship.sqlite3");
        }

        return openHelper.getWritableDatabase();
    }

    /**
     * Same as getWritableDatabase without the declared exception. The constructor and every
     * SearchHistoryDao write call this.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;

        if (openHelper == null) {
            openHelper = new OpenHelper(appContext, "scholarship.sqlite3");
        }
        db = openHelper.getWritableDatabase();
        return db;
    }

    /**
     * Builds the shared helper if needed, then asks it for a readable handle.
     */
    public SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new OpenHelper(appContext, "scholarship.sqlite3");
        }

        return openHelper.getReadableDatabase();
    }

    /**
     * Has an empty body, so the helper and its database stay open.
     */
    public void release() {

    }

}
