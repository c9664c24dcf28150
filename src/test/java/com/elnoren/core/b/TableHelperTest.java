/*
 * Exercises TableHelper's schema upkeep and the cursor-reading helpers on an in-memory SQLite
 * database that each test opens fresh and closes afterwards. The first test starts from an older,
 * narrower tb_resource_log. It checks that ensureTable brings the columns to
 * ResourceLogTable.COLUMNS while keeping the existing row and filling the new columns with
 * defaults, then creates and drops a second table under another name. The second test maps rows
 * with an AbstractRowMapper and drives the query, get, exist and queryForString methods of
 * CursorBookQuery.
 */
package com.elnoren.core.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.resource.cache.ResourceLogTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TableHelperTest {
    private SQLiteDatabase db;

    @Before
    public void open() {
        // create(null) opens a database held only in memory, so nothing carries over between
        // tests.
        db = SQLiteDatabase.create(null);
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void ensureTableCreatesThenAddsMissingColumnsWithTheirDefaults() {
        assertFalse(TableHelper.tableExists(db, "tb_resource_log"));
        // An older schema with three columns and one row, so ensureTable must alter the existing
        // table rather than create a new one.
        db.execSQL("CREATE TABLE tb_resource_log (user_id text, cataid text, resource_key text)");
        db.execSQL("INSERT INTO tb_resource_log VALUES ('u1', 'c1', 'k1')");

        TableHelper.ensureTable(db, new ResourceLogTable(), "tb_resource_log");

        // Comparing arrays also checks order, so every column must come out in exactly the
        // position COLUMNS lists it.
        assertArrayEquals(ResourceLogTable.COLUMNS, TableHelper.getColumnNames(db, "tb_resource_log"));
        Cursor c = db.rawQuery("SELECT resource_key, top_sign, record_count FROM tb_resource_log", null);
        assertTrue(c.moveToFirst());
        assertEquals("k1", c.getString(0));
        // The row that existed before gets top_sign 0 and a non-null record_count, which shows the
        // added columns carry defaults rather than null.
        assertEquals(0, c.getInt(1));
        assertFalse(c.isNull(2));
        c.close();

        // The third argument names the table, so the same definition under another name creates a
        // separate table.
        TableHelper.ensureTable(db, new ResourceLogTable(), "tb_other_log");
        assertTrue(TableHelper.tableExists(db, "tb_other_log"));
        TableHelper.dropTable(db, "tb_other_log");
        assertFalse(TableHelper.tableExists(db, "tb_other_log"));
    }

    @Test
    public void rowMapperReadsColumnsByNameAndMissingOnesAsDefaults() {
        // With a null name the table gets ResourceLogTable's own name, which the inserts below
        // address as tb_resource_log.
        TableHelper.createTable(db, new ResourceLogTable(), null);
        // 5000000000 is beyond the int range, so reading it back whole shows that getLong reads a
        // full long.
        db.execSQL("INSERT INTO tb_resource_log (user_id, resource_key, update_time) VALUES ('u1', 'a', 5000000000)");
        db.execSQL("INSERT INTO tb_resource_log (user_id, resource_key, update_time) VALUES ('u1', 'b', 7)");
        // Columns are found by name, so the mapper does not depend on the SELECT order, which puts
        // update_time first. Names missing from the cursor read as 0 for numbers and null for
        // text.
        RowMapper<String> mapper = new AbstractRowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor) {
                return getString(cursor, "resource_key") + ":" + getLong(cursor, "update_time")
                        + ":" + getInt(cursor, "no_such_column") + ":" + getString(cursor, "no_such_text");
            }
        };
        CursorBookQuery query = new CursorBookQuery();

        // ORDER BY resource_key fixes the row order, a before b, so the list indexes are stable.
        List<String> rows = query.query(db.rawQuery("SELECT update_time, resource_key FROM tb_resource_log ORDER BY resource_key", null), mapper);
        assertEquals(2, rows.size());
        assertEquals("a:5000000000:0:null", rows.get(0));
        assertEquals("b:7:0:null", rows.get(1));

        assertEquals("b:7:0:null", query.get(db.rawQuery("SELECT * FROM tb_resource_log WHERE resource_key=?", new String[] { "b" }), mapper));
        // get returns null when the cursor has no rows, here because no row has key z.
        assertNull(query.get(db.rawQuery("SELECT * FROM tb_resource_log WHERE resource_key=?", new String[] { "z" }), mapper));
        assertTrue(query.exist(db.rawQuery("SELECT 1 FROM tb_resource_log WHERE user_id=?", new String[] { "u1" })));
        // exist treats a null cursor as no match instead of failing.
        assertFalse(query.exist(null));
        // queryForString reads the first column of the first row, which is a under this ordering.
        assertEquals("a", query.queryForString(db.rawQuery("SELECT resource_key FROM tb_resource_log ORDER BY resource_key", null)));
    }
}
