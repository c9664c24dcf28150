/*
 * Reuses Note2Table's column constants for a note_his table that adds a thread_info text column at
 * the end, and inherits the null unique columns and the false upgrade result.
 */
package com.elnoren.mobile.note.db;

public class NoteHisTable extends Note2Table {
    /**
     * The inherited static TABLE_NAME still reads note2; only getTableName yields note_his.
     */
    public static final String HIS_TABLE_NAME = "note_his";
    public static final String THREAD_INFO = "thread_info";

    public static final String[] HIS_COLUMNS = {ID, TITLE, LOCAL_ID, NOTEBOOK_LOCAL_ID, CONTENT, VERSION_CODE,
            EDIT_STATUS, STICK, TYPE, USER_ID, CREATE_TIME, UPDATE_TIME, QUOTE_INFO, TRANS_INFO, ATTACHMENT, SORT, THREAD_INFO};
    public static final String[] HIS_COLUMN_TYPES = {" integer", " text", " text", " text", " text", " integer", " integer",
            " integer", " integer", " text", " integer", " integer", " text", " text", " text", " text", " text"};

    @Override
    public String getTableName() {
        return HIS_TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return HIS_COLUMNS;
    }

    @Override
    public String[] getIndexes() {
        return HIS_COLUMN_TYPES;
    }
}
