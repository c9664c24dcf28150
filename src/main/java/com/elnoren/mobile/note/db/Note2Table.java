/*
 * Describes the note2 table as a TableContract: its name, a column list and a parallel list of SQL
 * types, with no unique columns and an upgrade hook that always returns false without touching the
 * database. NoteTable's upgrade ensures this table exists and NoteMigration fills it.
 */
package com.elnoren.mobile.note.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;

public class Note2Table extends TableContract {
    public static final String TABLE_NAME = "note2";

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
     * Sixteen names in the same order as NoteTable.COLUMNS; NoteMigration passes this array as the
     * target column list when copying rows from the note table.
     */
    public static final String COLUMNS[] = {ID, TITLE, LOCAL_ID, NOTEBOOK_LOCAL_ID, CONTENT, VERSION_CODE,
            EDIT_STATUS, STICK, TYPE, USER_ID, CREATE_TIME, UPDATE_TIME, QUOTE_INFO, TRANS_INFO, ATTACHMENT, SORT};
    /**
     * Parallel to COLUMNS by index: position 0 pairs id with integer, position 1 pairs title with
     * text; changing one array without the other mismatches every later column.
     */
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

    @Override
    public boolean shouldUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }


}
