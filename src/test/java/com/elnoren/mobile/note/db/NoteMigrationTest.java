/*
 * Checks that NoteMigration moves rows from an older note table into note2. An in-memory database
 * holds an old-schema note table with one row, and note2 is created empty. After the run, the
 * row's columns must appear in note2 and the old table must be empty.
 */
package com.elnoren.mobile.note.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteMigrationTest {

    @Test
    public void notesOfAnOlderSchemaMoveIntoNote2() {
        // A null path gives an in-memory database, so nothing is left on disk.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // An older "note" table, without the later columns such as sort and attachment.
        db.execSQL("CREATE TABLE note (id integer, title text, local_id text, content text, user_id text)");
        db.execSQL("INSERT INTO note VALUES (3, 'Plan', 'L3', 'body', 'u9')");
        // note2 exists before the run, so the migration copies into a ready table.
        TableHelper.createTable(db, new Note2Table(), null);

        new NoteMigration(new NoteTable(), db).run();

        Cursor c = db.rawQuery("SELECT id, title, local_id, content, user_id, sort FROM note2", null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(0));
        assertEquals("Plan", c.getString(1));
        assertEquals("L3", c.getString(2));
        assertEquals("body", c.getString(3));
        assertEquals("u9", c.getString(4));
        // The old table had no sort column, so the moved row has no sort value.
        assertTrue(c.isNull(5));
        c.close();
        Cursor old = db.rawQuery("SELECT * FROM note", null);
        // The old table is still there, because the query succeeds, but it holds no rows.
        assertEquals(0, old.getCount());
        old.close();
        db.close();
    }
}
