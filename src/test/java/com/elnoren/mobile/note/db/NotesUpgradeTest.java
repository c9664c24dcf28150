/*
 * Checks the note data upgrade in DatabaseManager. A version 64 database is written under the
 * app's database name with one note and one notebook in the old tables. DatabaseManager then opens
 * the same file, which runs its upgrade. The rows must end up in note2 and note_book2, with the
 * old tables left empty.
 */
package com.elnoren.mobile.note.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.database.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An install from before version 65 finds its notes and notebooks in the new tables once the upgrade is done. */
@RunWith(RobolectricTestRunner.class)
public class NotesUpgradeTest {

    /**
     * Creates the app's database file at version 64 with only the old note tables.
     */
    private static class OldDatabase extends SQLiteOpenHelper {
        OldDatabase(Context context) {
            super(context, DatabaseManager.DATABASE_NAME, null, 64);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE note (id integer, title text, local_id text, content text, user_id text)");
            db.execSQL("INSERT INTO note VALUES (3, 'Plan', 'L3', 'body', 'u9')");
            db.execSQL("CREATE TABLE note_book (id integer, local_id text, name text, user_id text)");
            db.execSQL("INSERT INTO note_book VALUES (5, 'B5', 'Travel', 'u9')");
        }

        /**
         * Left empty because this helper only ever creates the file at 64.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @After
    public void forgetDatabase() throws Exception {
        // Clears the cached manager so the next test opens the database anew.
        StartHarness.forgetSingletons(DatabaseManager.class);
    }

    @Test
    public void notesAndNotebooksAreMovedWithinTheUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created at version 64 and closed, so DatabaseManager finds it at that
        // version.
        new OldDatabase(context).getWritableDatabase().close();

        // Asking for the database makes DatabaseManager open the file at its own version and run
        // its upgrade from 64.
        SQLiteDatabase db = DatabaseManager.getInstance(context).getReadableDb();

        assertEquals("Plan", single(db, "SELECT title FROM note2 WHERE local_id = 'L3'"));
        assertEquals("Travel", single(db, "SELECT name FROM note_book2 WHERE local_id = 'B5'"));
        // count(*) comes back as a string through getString, hence "0".
        assertEquals("0", single(db, "SELECT count(*) FROM note"));
        assertEquals("0", single(db, "SELECT count(*) FROM note_book"));
    }

    /**
     * Returns the first column of the first row as a string, or null when there are no rows. The
     * cursor is closed even if reading fails.
     */
    private static String single(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
