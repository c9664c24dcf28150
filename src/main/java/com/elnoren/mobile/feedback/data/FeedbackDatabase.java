/*
 * Reads and writes feedback messages in tb_feedback through FeedbackDatabaseHelper, mapping each
 * row to a FeedbackMessage and back. insertMessage returns the new row id, and updateMessage and
 * deleteMessage find a row by the message's _id. getMessages rebuilds one user's conversation in
 * one unit, plus the ownerless hint row.
 */
package com.elnoren.mobile.feedback.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.feedback.FeedbackMessage;
import com.elnoren.mobile.feedback.db.FeedbackDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback messages kept in tb_feedback, per user and unit; the hint row that the helper
 * seeds (it has no owner) shows to everyone.
 */
public class FeedbackDatabase {
    private static final String TABLE = "tb_feedback";
    private final FeedbackDatabaseHelper helper;

    public FeedbackDatabase(Context context) {
        helper = new FeedbackDatabaseHelper(context);
    }

    /** The user's messages and the hint, oldest first. */
    public List<FeedbackMessage> getMessages(String schoolId, String owner) {
        List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The hint row has a null owner and matches the first branch whatever the arguments are. A
        // user's rows must match both owner and school_id, so the same owner's rows under another
        // unit are left out.
        Cursor cursor = db.query(TABLE, null, "owner IS NULL OR (owner = ? AND school_id = ?)",
                new String[]{owner == null ? "" : owner, schoolId == null ? "" : schoolId},
                null, null, "time ASC, _id ASC");
        try {
            // An empty result gives an empty list, never null.
            while (cursor.moveToNext()) {
                FeedbackMessage message = new FeedbackMessage();
                // Columns are looked up by name because the query asks for all columns (null)
                // without fixing their positions.
                message.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                message.setId(cursor.getInt(cursor.getColumnIndex("id")));
                message.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                message.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
                message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                message.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
                message.setImageName(cursor.getString(cursor.getColumnIndex("image_name")));
                message.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
                message.setSchoolId(cursor.getString(cursor.getColumnIndex("school_id")));
                message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                message.setSign(cursor.getInt(cursor.getColumnIndex("sign")));
                message.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                messages.add(message);
            }
        } finally {
            // Closed in finally, so the cursor is released even if mapping a row throws.
            cursor.close();
        }
        return messages;
    }

    /** Stores the message; returns its row id, or -1 when the insert failed. */
    public int insertMessage(FeedbackMessage message) {
        // _id is left out so the database assigns the row id. imagePath is not stored.
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("message_type", message.getMessageType());
        values.put("media_type", message.getMediaType());
        values.put("content", message.getContent());
        values.put("image_url", message.getImageUrl());
        values.put("image_name", message.getImageName());
        values.put("owner", message.getOwner());
        values.put("school_id", message.getSchoolId());
        values.put("time", message.getTime());
        values.put("state", message.getState());
        values.put("sign", message.getSign());
        values.put("info", message.getInfo());
        // SQLiteDatabase.insert returns a long row id, or -1 on error. The cast keeps -1 and holds
        // row ids up to Integer.MAX_VALUE.
        return (int) helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** Writes the server's answer to a sent message (its id, time, state, image) to its row. */
    public int updateMessage(FeedbackMessage message) {
        // Writes only the fields the server's answer changes. Content, owner and both types stay
        // as inserted.
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("time", message.getTime());
        values.put("state", message.getState());
        values.put("image_url", message.getImageUrl());
        values.put("image_name", message.getImageName());
        // Returns the number of rows changed: 1 for a stored message, or 0 when _id is still -1 or
        // the row is gone.
        return helper.getWritableDatabase().update(TABLE, values, "_id = ?",
                new String[]{String.valueOf(message.get_id())});
    }

    /** Deletes the message's row; returns the number of rows deleted. */
    public int deleteMessage(FeedbackMessage message) {
        // Matches on _id, as updateMessage does. A result of 0 means nothing was deleted.
        return helper.getWritableDatabase().delete(TABLE, "_id = ?",
                new String[]{String.valueOf(message.get_id())});
    }
}
