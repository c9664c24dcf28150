/*
 * Rebuilds a ConversationItem from one cursor row by reading id, type, update time, folder id and
 * the delete flag by column name. mapRow delegates to readItem.
 */
package com.elnoren.mobile.chat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.chat.bean.ConversationItem;

/**
 * 消息文件夹中的条目数据
 */

final class ConversationItemMapper extends AbstractRowMapper {
    @Override
    public ConversationItem mapRow(Cursor cursor) throws SQLiteException {
        return readItem(cursor);
    }

    public ConversationItem readItem(Cursor cursor) throws SQLiteException {
        ConversationItem item = new ConversationItem();
        item.setId(getString(cursor, ConversationItemTable.COLUMN_ID));
        item.setType(getInt(cursor, ConversationItemTable.COLUMN_TYPE));
        item.setUpdateTime(getLong(cursor, ConversationItemTable.COLUMN_UPDATE_TIME));
        item.setFolderId(getString(cursor, ConversationItemTable.COLUMN_FOLDER_ID));
        // The uid column is not copied onto the item. Account scoping happens in the DAO's
        // selections.
        item.setIsDelConversation(getInt(cursor, ConversationItemTable.COLUMN_IS_DEL_CONVERSATION));
        return item;
    }


}
