/*
 * Builds a database at the schema version before 65 under DatabaseManager's own file name, then
 * opens it through DatabaseManager so that its upgrade runs. It checks that the unit table gained
 * the login-type column, that the existing row survived, and that the other tables were created.
 * After each test the static singleton is cleared, so the next getInstance opens the file again.
 */
package com.elnoren.mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.unit.db.UnitTable;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /** The database of an install from before version 65: a unit table of two columns. */
    private static class OldDatabase extends SQLiteOpenHelper {
        OldDatabase(Context context) {
            // Version 64 makes DatabaseManager treat the file as an old install when it opens the
            // same name.
            super(context, DatabaseManager.DATABASE_NAME, null, 64);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE unit (id text, name text)");
            db.execSQL("INSERT INTO unit (id, name) VALUES ('7', 'Library')");
        }

        /**
         * Left empty because this helper is only ever opened at 64.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @After
    public void forgetInstance() throws Exception {
        // Resets the private static singleton through reflection; otherwise a later test would get
        // the manager already bound to this database.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void upgradeKeepsRowsAddsMissingColumnsAndCreatesMissingTables() {
        Context context = RuntimeEnvironment.getApplication();
        // getWritableDatabase runs onCreate, and closing the handle releases the file before
        // DatabaseManager opens it.
        new OldDatabase(context).getWritableDatabase().close();

        SQLiteDatabase db = DatabaseManager.getInstance(context).getReadableDb();

        assertTrue(Arrays.asList(TableHelper.getColumnNames(db, UnitTable.TABLE_NAME))
                .contains(UnitTable.COLUMN_LOGIN_TYPE));
        Cursor cursor = db.rawQuery("SELECT name FROM unit WHERE id = ?", new String[]{"7"});
        assertTrue(cursor.moveToFirst());
        assertEquals("Library", cursor.getString(0));
        cursor.close();
        for (String table : new String[]{"user", "auth", "note", "search_history"}) {
            assertTrue(table, TableHelper.tableExists(db, table));
        }
    }
}
