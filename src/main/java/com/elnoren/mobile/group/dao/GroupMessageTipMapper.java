/*
 * Row mapper for tb_group_message_tip: mapRow delegates to fromCursor, which copies the five
 * columns by name into a new GroupMessageTip through AbstractRowMapper's typed getters. It reads
 * three strings, a long update time and an int suppress flag.
 */
package com.elnoren.mobile.group.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;

final class GroupMessageTipMapper extends AbstractRowMapper {
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return fromCursor(cursor);
    }

    public GroupMessageTip fromCursor(Cursor cursor) throws SQLiteException {
        GroupMessageTip tip = new GroupMessageTip();
        tip.setUserId(getString(cursor, "user_id"));
        tip.setGroupId(getString(cursor, "group_id"));
        tip.setGroupBBSId(getString(cursor, "group_bbs_id"));
        tip.setLastUpdateTime(getLong(cursor, "last_update_time"));
        tip.setSuppressTip(getInt(cursor, "suppress_tip"));
        return tip;
    }
}
