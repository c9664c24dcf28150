/*
 * Stores the images attached to each reminder as rows keyed by reminder id. Rows are read back
 * sorted by their position, deleted as a whole per reminder, and written in one transaction.
 * insertAll also writes the new row id and the list position back into each AttImage it is given.
 */
package com.elnoren.reminder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.reminder.bean.AttImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the images attached to reminders.
 */
public class AttImageDao {

    private final Context context;

    public AttImageDao(Context context) {
        this.context = context;
    }

    /** The images of a reminder in their order. */
    public List<AttImage> queryByRemindId(int reminderId) {
        List<AttImage> images = new ArrayList<AttImage>();
        // Sorting by position and then by _id keeps images with equal positions in the order they
        // were inserted.
        Cursor cursor = ReminderDbHelper.open(context).query(ReminderDbHelper.TABLE_IMAGE,
                new String[]{"_id", "reminder_id", "position", "local_url", "remote_url"},
                "reminder_id = ?", new String[]{String.valueOf(reminderId)}, null, null, "position, _id");
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the projection array above, so a change to either must
                // be made in both.
                images.add(new AttImage(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            // The finally block closes the cursor even if building an AttImage throws.
            cursor.close();
        }
        return images;
    }

    public void deleteByReminderId(int reminderId) {
        ReminderDbHelper.open(context).delete(ReminderDbHelper.TABLE_IMAGE, "reminder_id = ?",
                new String[]{String.valueOf(reminderId)});
    }

    /** Stores the images in list order; each gets its row id and position. */
    public void insertAll(List<AttImage> images) {
        SQLiteDatabase db = ReminderDbHelper.open(context);
        // If an insert throws, setTransactionSuccessful is skipped, and endTransaction rolls back
        // every row of this call.
        db.beginTransaction();
        try {
            for (int i = 0; i < images.size(); i++) {
                AttImage image = images.get(i);
                // The position is the list index and replaces any earlier value; for example,
                // three images get 0, 1 and 2.
                image.setPosition(i);
                ContentValues values = new ContentValues();
                values.put("reminder_id", image.getReminderId());
                values.put("position", i);
                values.put("local_url", image.getLocalUrl());
                values.put("remote_url", image.getRomoteUrl());
                // SQLiteDatabase.insert returns -1 when a row fails, and that value becomes the
                // image id.
                image.setId((int) db.insert(ReminderDbHelper.TABLE_IMAGE, null, values));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
