/*
 * Checks that opening the message-center database at version 2 over a version 1 file keeps the
 * stored message bodies. A row is written through the version 1 helper, the helper is closed, and
 * the same file is reopened through a version 2 helper. The row's id and body must survive the
 * upgrade.
 */
package com.elnoren.mobile.messagecenter;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterDbHelperTest {

    @Test
    public void upgradeFromVersionOneKeepsMessagesAndTheirIds() {
        // Version 1 is given explicitly, so the file is created with that schema through onCreate.
        MessageCenterDbHelper v1 = new MessageCenterDbHelper(RuntimeEnvironment.getApplication(), "mc.db", 1);
        SQLiteDatabase db = v1.getWritableDatabase();
        ContentValues body = new ContentValues();
        // An explicit _id of 7 lets the test tell a kept id from one the upgrade renumbered.
        body.put(MessageCenterContract.MessageBodyColumns._ID, 7);
        body.put(MessageCenterContract.MessageBodyColumns.MSG_ID, "m1");
        body.put(MessageCenterContract.MessageBodyColumns.BODY, "hello");
        db.insertOrThrow(MessageCenterContract.TABLE_BODY, null, body);
        // Closing first makes the version 2 helper open the file anew and run its upgrade from
        // version 1.
        v1.close();

        SQLiteDatabase upgraded = new MessageCenterDbHelper(RuntimeEnvironment.getApplication(), "mc.db", 2).getReadableDatabase();
        Cursor c = upgraded.rawQuery("SELECT _id, body FROM " + MessageCenterContract.TABLE_BODY, null);
        // The count is checked right after, so an empty table fails on the count rather than on
        // reading a column.
        c.moveToFirst();
        assertEquals(1, c.getCount());
        assertEquals(7, c.getInt(0));
        assertEquals("hello", c.getString(1));
        c.close();
    }
}
