/*
 * Turns one ChatGroupInfo cursor row into a ChatGroupHelp by reading id, members and members_size
 * under the column names ChatGroupTable defines. mapRow simply delegates to readChatGroup.
 */
package com.elnoren.mobile.chat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.chat.bean.ChatGroupHelp;

/**
 * 群聊成员信息数据
 */

final class ChatGroupMapper extends AbstractRowMapper {
    @Override
    public ChatGroupHelp mapRow(Cursor cursor) throws SQLiteException {
        return readChatGroup(cursor);
    }

    public ChatGroupHelp readChatGroup(Cursor cursor) throws SQLiteException {
        ChatGroupHelp item = new ChatGroupHelp();
        item.setId(getString(cursor, ChatGroupTable.COLUMN_ID));
        item.setMembers(getString(cursor, ChatGroupTable.COLUMN_MEMBERS));
        // members_size is read as an int, matching the integer type declared for it.
        item.setMembersSize(getInt(cursor, ChatGroupTable.COLUMN_MEMBERS_SIZE));
        return item;
    }

}
