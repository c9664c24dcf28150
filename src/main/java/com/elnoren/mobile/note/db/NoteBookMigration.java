/*
 * Empties note_book2, copies the note_book rows into it through TableHelper, then empties
 * note_book; NoteBookTable2.shouldUpgrade invokes run directly.
 */
package com.elnoren.mobile.note.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.elnoren.core.b.TableHelper;

class NoteBookMigration implements Runnable {
    final NoteBookTable2 notebookTable;
    final SQLiteDatabase database;

    NoteBookMigration(NoteBookTable2 notebookTable, SQLiteDatabase database) {
        this.notebookTable = notebookTable;
        this.database = database;

    }

    @Override
    public void run() {
        // Blocks the calling thread for 100 ms before the first delete; SystemClock.sleep ignores
        // interrupts.
        SystemClock.sleep(100);
        database.delete("note_book2", null, null);
        String[] notes = TableHelper.getColumnNames(database, NoteBookTable2.TABLE_NAME);
        TableHelper.copyTableData(database, "note_book2", notebookTable.getTableName(), notes, NoteBookTable.columnNames);
        database.delete(notebookTable.getTableName(), null, null);
    }
}
