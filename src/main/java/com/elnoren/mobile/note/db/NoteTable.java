/*
 * Defines the note table contract, whose columns and types match Note2Table's apart from the table
 * name, and whose upgrade hook recreates the table or moves its rows to note2 depending on
 * oldVersion.
 */
package com.elnoren.mobile.note.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;

public class NoteTable extends TableContract {

    public static final String TABLE_NAME = "note";

    public static final String ID = "id";
    public static final String LOCAL_ID = "local_id";
    public static final String USER_ID = "user_id";
    public static final String NOTEBOOK_LOCAL_ID = "notebook_local_id";
    public static final String CONTENT = "content";
    public static final String CREATE_TIME = "create_time";
    public static final String TITLE = "title";
    public static final String VERSION_CODE = "version_code";
    public static final String STICK = "stick";
    public static final String TYPE = "type";
    public static final String EDIT_STATUS = "edit_status";
    public static final String UPDATE_TIME = "update_time";
    public static final String QUOTE_INFO = "quoteInfo";
    public static final String TRANS_INFO = "transInfo";
    public static final String ATTACHMENT = "attachment";
    public static final String SORT = "sort";

    /**
     * Same sixteen names and order as Note2Table.COLUMNS; COLUMN_TYPES below pairs with them by
     * index.
     */
    public static final String[] COLUMNS = {ID, TITLE, LOCAL_ID, NOTEBOOK_LOCAL_ID, CONTENT, VERSION_CODE,
            EDIT_STATUS, STICK, TYPE, USER_ID, CREATE_TIME, UPDATE_TIME, QUOTE_INFO, TRANS_INFO, ATTACHMENT, SORT};
    public static final String[] COLUMN_TYPES = {" integer", " text", " text", " text", " text", " integer", " integer",
            " integer", " integer", " text", " integer", " integer", " text", " text", " text", " text"};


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

    /**
     * Decides only on oldVersion; newVersion is never read, so the same steps run whatever the
     * target version.
     */
    @Override
    public boolean shouldUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean update = false;
        // Below 25 the table is dropped and recreated, the only case that returns true; on this
        // path note2 is neither ensured nor filled.
        if (oldVersion < 25) {
            TableHelper.dropTable(db, getTableName());
            TableHelper.createTable(db, this, getTableName());
            update = true;
        } else if (oldVersion < 65) {
            // Copy the rows into the note2 table, made first when missing, inside the upgrade
            TableHelper.ensureTable(db, new Note2Table(), null);
            new NoteMigration(this, db).run();
        }
        // Traced: oldVersion 10 returns true; 30 or 64 copies rows into note2 and returns false;
        // 65 and above change nothing and return false.
        return update;
    }

}
