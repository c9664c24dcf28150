/*
 * Deletes one user's unread-reminder rows for a topic folder in tb_topic_folder_unread, and
 * creates the table on first use.
 */
package com.elnoren.mobile.group.dao;

import android.content.Context;

import com.elnoren.mobile.database.BaseDao;

/**
 * Unread reminders of a user's topic folders, in tb_topic_folder_unread; a deleted folder's
 * reminders go with it.
 */
public class TopicFolderUnreadDao extends BaseDao {
    private static final String TABLE = "tb_topic_folder_unread";
    private final String uid;

    /**
     * Returns a new object on every call, not a shared one. Each one runs CREATE TABLE IF NOT
     * EXISTS again, which does nothing once the table exists.
     */
    public static TopicFolderUnreadDao getInstance(Context context, String uid) {
        return new TopicFolderUnreadDao(context.getApplicationContext(), uid);
    }

    private TopicFolderUnreadDao(Context context, String uid) {
        super(context);
        this.uid = uid;
        dbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (uid text, folder_id text, update_time integer)");
    }

    public void deleteFolder(String folderId) {
        // Only rows of the uid given at creation are deleted; other users' rows for the same
        // folder stay.
        dbHelper.getWritableDatabase().delete(TABLE, "uid = ? AND folder_id = ?", new String[]{uid, folderId});
    }

    public void removeByFolderId(String folderId) {
        deleteFolder(folderId);
    }
}
