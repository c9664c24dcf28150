package com.gartetor.cloud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.elnoren.core.b.TableContract;

import java.util.HashSet;
import java.util.Set;

/**
 * The cloud disk's database (CloudDbContract): its tables are made from their contracts (the
 * column names, and the column types that getIndexes gives), and an upgrade adds the columns
 * that a table lacks.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built from the application context so that no Activity is held by the shared instance.
     */
    private static DatabaseHelper instance;

    private static final TableContract[] TABLES = {
            new CloudDbContract.SearchHistoryTable(),
            new CloudDbContract.SettingsTable(),
            new CloudDbContract.UploadTable(),
    };

    private DatabaseHelper(Context context) {
        super(context, CloudDbContract.DB_NAME, null, CloudDbContract.DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableContract table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName())
                    .append(" (").append(BaseColumns._ID).append(" integer primary key autoincrement");
            String[] names = table.getColumnNames();
            // Each type is appended right after its name with no space, so every entry must start
            // with its own separator: name "path" with type " text" gives ", path text". Both
            // arrays are read by the same index.
            String[] types = table.getIndexes();
            for (int i = 0; i < names.length; i++) {
                sql.append(", ").append(names[i]).append(types[i]);
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs first so that a table new in this version exists before its columns are inspected.
        onCreate(db);
        for (TableContract table : TABLES) {
            Set<String> existing = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table.getTableName() + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndex("name")));
                }
            } finally {
                c.close();
            }
            String[] names = table.getColumnNames();
            String[] types = table.getIndexes();
            for (int i = 0; i < names.length; i++) {
                if (!existing.contains(names[i])) {
                    // SQLite appends the new column at the end, and existing rows take the
                    // column's default.
                    db.execSQL("ALTER TABLE " + table.getTableName() + " ADD COLUMN " + names[i] + types[i]);
                }
            }
        }
    }
}
