/*
 * Builds one ConversationFolder from the current cursor row by reading each
 * ConversationFolderTable column by name with the inherited typed getters. mapRow delegates to
 * readFolder.
 */
package com.elnoren.mobile.chat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.chat.bean.ConversationFolder;

/**
 * 消息文件夹数据
 */

final class ConversationFolderMapper extends AbstractRowMapper {
    @Override
    public ConversationFolder mapRow(Cursor cursor) throws SQLiteException {
        return readFolder(cursor);
    }

    public ConversationFolder readFolder(Cursor cursor) throws SQLiteException {
        ConversationFolder item = new ConversationFolder();
        item.setId(getString(cursor, ConversationFolderTable.COLUMN_ID));
        item.setName(getString(cursor, ConversationFolderTable.COLUMN_NAME));
        // Both times are read as long, matching the integer columns that toContentValues fills
        // from getCreateTime and getUpdateTime.
        item.setCreateTime(getLong(cursor, ConversationFolderTable.COLUMN_CREATE_TIME));
        item.setUpdateTime(getLong(cursor, ConversationFolderTable.COLUMN_UPDATE_TIME));
        item.setPid(getString(cursor, ConversationFolderTable.COLUMN_PID));
        // level and ignored are read as int, while pid is read as text, like id.
        item.setLevel(getInt(cursor, ConversationFolderTable.COLUMN_LEVEL));
        item.setIgnored(getInt(cursor, ConversationFolderTable.COLUMN_IGNORED));
        return item;
    }

}
