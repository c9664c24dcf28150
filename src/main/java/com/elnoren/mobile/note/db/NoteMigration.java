/*
 * Moves the note table's rows into note2 after a 100 ms pause: clears note2, copies through
 * TableHelper, then clears note; NoteTable.shouldUpgrade invokes run directly.
 */
package com.elnoren.mobile.note.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.elnoren.core.b.TableHelper;

class NoteMigration implements Runnable {
    final NoteTable noteTable;
    final SQLiteDatabase database;

    NoteMigration(NoteTable noteTable, SQLiteDatabase database) {
        this.noteTable = noteTable;
        this.database = database;

    }

    @Override
    public void run() {
        SystemClock.sleep(100);
        database.delete(Note2Table.TABLE_NAME, null, null);
        // Source column names come from the live note table, target names from Note2Table.COLUMNS.
        String[] notes = TableHelper.getColumnNames(database, NoteTable.TABLE_NAME);
        TableHelper.copyTableData(database, Note2Table.TABLE_NAME, noteTable.getTableName(), notes, Note2Table.COLUMNS);
        database.delete(noteTable.getTableName(), null, null);
    }
}
