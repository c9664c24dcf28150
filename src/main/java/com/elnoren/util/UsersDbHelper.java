/*
 * Keeps one process-wide SQLiteDatabase for user data in user_data.db, opened lazily by the
 * synchronized getDatabase and released by close. On first open it picks the new or old storage
 * directory from AppPaths.useNewStorage. A file that did not exist yet gets all tables plus a
 * version row and a default font row. An existing file whose stored version is below
 * currentDbVersion has each table upgraded or created and its version rewritten; the schema
 * helpers work on the static database field, so they rely on getDatabase having just opened it.
 */
package com.elnoren.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elnoren.core.b.TableHelper;
import com.elnoren.dao.TableSchemas.BookFont;
import com.elnoren.dao.TableSchemas.BookMark;
import com.elnoren.dao.TableSchemas.BookMarkCloudLog;
import com.elnoren.dao.TableSchemas.CloudSettings;
import com.elnoren.dao.TableSchemas.DbVersion;
import com.elnoren.dao.TableSchemas.NoteCloudLog;
import com.elnoren.dao.TableSchemas.ReadSettings;
import com.elnoren.dao.TableSchemas.ShareRecords;
import com.elnoren.reader.bitmap.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * 用户数据库帮助类
 */
public class UsersDbHelper {

    /** 数据库最新版本 */
    public static final int currentDbVersion = 3;

    public static final String dbFileName = "user_data.db";

    /**
     * upgradeTables tests for these table names before upgrading; the bookMark and bookFont tables
     * are checked by literal names instead.
     */
    public static final String bookMarkCloudLogTable = "book_mark_cloud_log";
    public static final String noteCloudLogTable = "note_cloud_log";
    public static final String cloudSettingsTable = "cloud_settings";
    public static final String shareRecordsTable = "share_records";
    public static final String readSettingsTable = "read_settings";
    public static final String versionTable = "db_version";

    /**
     * 数据库对象实例
     */
    private static SQLiteDatabase database = null;

    /**
     * Both constructors are private and only clear the shared field, so the class is reached
     * through its static methods.
     */
    private UsersDbHelper() {
        database = null;
    }

    private UsersDbHelper(Context context) {
        database = null;
    }

    /** 静态方法：获取数据库对象 */
    public synchronized static SQLiteDatabase getDatabase() {
        // The cached instance is returned without checking that it is still open; close() resets
        // it to null so the next call reopens.
        if (!(database == null)) {
            return database;
        }
        String path;
        if (AppPaths.useNewStorage) {
            path = StoragePaths.getNewStoragePath();
        } else {
            path = StoragePaths.getOldStoragePath();
        }
        File dbFile = new File(path + "/" + dbFileName);
        boolean justCreated = false;
        // The existence check before opening is what sets justCreated; if createNewFile throws,
        // the flag is still set and openOrCreateDatabase creates the file itself.
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            justCreated = true;
        }
        try {
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } catch (Exception e) {
            e.printStackTrace();
            // An open failure returns null and leaves the field null, so the next call tries
            // again.
            return null;
        }
        // A new file gets the full schema; otherwise the stored version decides, e.g. a stored 2
        // is below 3, so each table is upgraded or created and the row set to 3, while a stored 3
        // leaves the schema alone.
        if (justCreated) {
            createAllTables();
        } else {
            int dbVersion = getDbVersion(database);
            if (dbVersion < currentDbVersion) {
                upgradeTables();
                updateVersion(currentDbVersion);
            }
        }
        return database;
    }

    /** 创建数据库表 */
    private static void createAllTables() {
        if (database != null) {
            long time = System.currentTimeMillis();
            TableHelper.createTable(database, new CloudSettings(), null);
            TableHelper.createTable(database, new NoteCloudLog(), null);
            TableHelper.createTable(database, new BookMarkCloudLog(), null);
            TableHelper.createTable(database, new ShareRecords(), null);
            TableHelper.createTable(database, new ReadSettings(), null);
            TableHelper.createTable(database, new DbVersion(), null);
            TableHelper.createTable(database, new BookMark(), null);
            TableHelper.createTable(database, new BookFont(), null);
            // The version row is inserted after the db_version table exists, so the next open
            // reads version 3 and skips the upgrade.
            insertVersion(currentDbVersion, time);
            insertDefaultFont(time);
        }
    }

    /** 升级数据库表 */
    private static void upgradeTables() {
        // Each table is upgraded in place when present and created when absent, so a file missing
        // tables from earlier versions gains them.
        if (TableHelper.tableExists(database, cloudSettingsTable)) {
            TableHelper.upgradeTable(database, new CloudSettings(), null);
        } else {
            TableHelper.createTable(database, new CloudSettings(), null);
        }
        if (TableHelper.tableExists(database, noteCloudLogTable)) {
            TableHelper.upgradeTable(database, new NoteCloudLog(), null);
        } else {
            TableHelper.createTable(database, new NoteCloudLog(), null);
        }
        if (TableHelper.tableExists(database, bookMarkCloudLogTable)) {
            TableHelper.upgradeTable(database, new BookMarkCloudLog(), null);
        } else {
            TableHelper.createTable(database, new BookMarkCloudLog(), null);
        }
        if (TableHelper.tableExists(database, shareRecordsTable)) {
            TableHelper.upgradeTable(database, new ShareRecords(), null);
        } else {
            TableHelper.createTable(database, new ShareRecords(), null);
        }
        if (TableHelper.tableExists(database, readSettingsTable)) {
            TableHelper.upgradeTable(database, new ReadSettings(), null);
        } else {
            TableHelper.createTable(database, new ReadSettings(), null);
        }
        if (TableHelper.tableExists(database, versionTable)) {
            TableHelper.upgradeTable(database, new DbVersion(), null);
        } else {
            TableHelper.createTable(database, new DbVersion(), null);
        }
        if (TableHelper.tableExists(database, "bookMark")) {
            TableHelper.upgradeTable(database, new BookMark(), null);
        } else {
            TableHelper.createTable(database, new BookMark(), null);
        }
        if (TableHelper.tableExists(database, "bookFont")) {
            TableHelper.upgradeTable(database, new BookFont(), null);
        } else {
            TableHelper.createTable(database, new BookFont(), null);
        }

    }

    /** 关闭并销毁数据库实例 */
    public synchronized static void close() {
        // Once the field is null, further calls do nothing until getDatabase opens a new instance.
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
            database = null;
        }
    }


    private static int getDbVersion(SQLiteDatabase db) {
        String table = versionTable;
        Cursor c = null;
        try {
            // A failed query, such as on a missing db_version table, counts as version 0, which
            // leads to a full upgrade.
            c = db.query(table, null, null, null, null, null, null);
        } catch (Exception e) {
            return 0;
        }
        int version;
        // Only the first row's version column is read; an empty table also counts as version 0.
        if (c.getCount() > 0) {
            c.moveToFirst();
            version = c.getInt(c.getColumnIndex("version"));
        } else
            version = 0;
        c.close();
        return version;
    }


    private static void insertVersion(int version, long updateTime) {
        // Values are formatted straight into the SQL text; remark is left empty and update_time
        // holds a millisecond timestamp.
        String sql = String.format("INSERT INTO %s (version, remark, update_time) VALUES (%d, '', %d);", versionTable,
                version, updateTime);
        database.execSQL(sql);
    }

    /** 更新数据库版本 */
    private static void updateVersion(int version) {
        if (database != null) {
            long time = System.currentTimeMillis();
            try {
                // Updates every row of db_version, since there is no WHERE clause; a SQL failure
                // is only logged and the old version stays, so the upgrade runs again on the next
                // open.
                database.execSQL("UPDATE db_version SET version=" + version + ", update_time=" + time + ";");
            } catch (SQLException e) {
                Log.e("UsersDbHelper", "update database version failed. newVer =" + version);
            }
        }
    }

    /** 向字体表中插入默认字体定义（黑体） */
    private static void insertDefaultFont(long time) {
        // Inserts one row marking simhei.ttf, titled 黑体, as the default font (fontDefault 1), with
        // insert and update times both set to the creation time.
        String sql = String.format(
                "INSERT INTO %s (fontTitle, fontName, fontDefault, insertTime, updateTime) VALUES ('黑体', 'simhei.ttf', 1, "
                        + "%d, %d);", "bookFont", time, time);
        database.execSQL(sql);
    }
}
