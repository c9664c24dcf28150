/*
 * Defines the note_book table contract and its upgrade steps, which depend only on oldVersion.
 * Below 25 the table is dropped and recreated. From 39 to 41 the open and friends_groupid values
 * are reset. From 25 to 64 the rows are moved to note_book2 through NoteBookMigration.
 */
package com.elnoren.mobile.note.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;

/**
 * Table contract for the "note_book" table; rows are moved into "note_book2" by a copy run during the upgrade
 * when upgrading from a version below 65.
 */
public class NoteBookTable2 extends TableContract {
    public static final String TABLE_NAME = "note_book";

    public static final String ID = "id";
    public static final String LOCAL_ID = "local_id";
    public static final String P_CID = "p_cid";
    public static final String USER_ID = "user_id";
    public static final String NAME = "name";
    public static final String INTRODUCE = "introduce";
    public static final String VERSION_CODE = "version_code";
    public static final String EDIT_STATUS = "edit_status";
    public static final String OPEN = "open";
    public static final String FRIENDS_GROUPID = "friends_groupid";
    public static final String STICK = "stick";
    public static final String SORT = "sort";
    public static final String CIRCLE_GROUPIDS = "circle_groupids";
    public static final String GROUP_INFOS = "group_infos";
    public static final String LEVEL = "level";
    public static final String CREATE_TIME = "create_time";
    public static final String UPDATE_TIME = "update_time";

    /**
     * Seventeen columns; COLUMN_TYPES gives the SQL type at the same index, for example open at
     * index 10 pairs with integer.
     */
    public static final String[] COLUMNS = {ID, LOCAL_ID, P_CID, NAME, INTRODUCE, FRIENDS_GROUPID, CIRCLE_GROUPIDS, GROUP_INFOS, VERSION_CODE,
            EDIT_STATUS, OPEN, STICK, USER_ID, SORT, LEVEL, CREATE_TIME, UPDATE_TIME};
    public static final String[] COLUMN_TYPES = {" integer", " text", " text", " text", " text", " text", " text", " text", " integer", " integer",
            " integer", " integer", " text", " text", " integer", " integer", " integer"};

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        return null;
    }

    @Override
    public boolean shouldUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the drop-and-recreate branch sets this to true; the other steps change data in
        // place and report false.
        boolean update = false;
        if (oldVersion < 25) {
            TableHelper.dropTable(db, getTableName());
            TableHelper.createTable(db, this, getTableName());
            update = true;
        } else {
            // Traced: oldVersion 40 resets the two columns and then also runs the copy below; 50
            // runs only the copy; 70 does nothing; 20 takes the branch above and skips the copy.
            if (oldVersion > 38 && oldVersion < 42) {
                ContentValues values = new ContentValues();
                values.put(OPEN, 0);
                values.put(FRIENDS_GROUPID, "");
                // SQLite matches column names case-insensitively, so the upper-case where clause
                // selects rows whose friends_groupid is set; rows holding null keep their values.
                db.update(TABLE_NAME, values, "FRIENDS_GROUPID is not null", null);
            }
            // Copy the rows into the new table
            if (oldVersion < 65) {
                // The copy runs on the calling thread, so it finishes before this method returns
                // false and stays inside the upgrade call.
                new NoteBookMigration(this, db).run();
            }
        }
        return update;
    }
}
