/*
 * Rebuilds a NoteBook from one cursor row of note_book2, reading each column by name through the
 * BaseRowMapper helpers; mapRow hands the generic query path to readNoteBook.
 */
package com.elnoren.mobile.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.BaseRowMapper;
import com.elnoren.mobile.note.NoteBook;

final class NoteBookRowMapper extends BaseRowMapper {

    @Override
    public Object mapRow(Cursor rs) throws SQLiteException {
        return readNoteBook(rs);
    }

    public NoteBook readNoteBook(Cursor rs) throws SQLiteException {
        NoteBook noteBook = new NoteBook();
        noteBook.setCid(getString(rs, "local_id"));
        noteBook.setName(getString(rs, "name"));
        noteBook.setIntroduce(getString(rs, "introduce"));
        noteBook.setVersion(getInt(rs, "version_code"));
        noteBook.setEditStatus(getInt(rs, "edit_status"));
        noteBook.setOpenedState(getInt(rs, "open"));
        noteBook.setTop(getInt(rs, "stick"));
        noteBook.setFriendsGroupIds(getString(rs, "friends_groupid"));
        noteBook.setCircleGroupIds(getString(rs, "circle_groupids"));
        noteBook.setGroupInfos(getString(rs, "group_infos"));
        noteBook.setPcid(getString(rs, "p_cid"));
        // sort is stored as text, so a null or unparsable value leaves 0 here and prints the stack
        // trace.
        double sort = 0;
        try {
            sort = Double.parseDouble(getString(rs, "sort"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        noteBook.setSort(sort);
        // Level values below 1 are raised to 1, so a stored 0 reads as 1.
        noteBook.setLevel(getInt(rs, "level"));
        if (noteBook.getLevel() < 1) {
            noteBook.setLevel(1);
        }
        // subFolderCount comes from the subquery column that listChildNoteBooks and
        // searchNoteBooks add to each row.
        noteBook.setSubNoteBookCount(getInt(rs, "subFolderCount"));
        noteBook.setCreateTime(getLong(rs, "create_time"));
        noteBook.setUpdateTime(getLong(rs, "update_time"));

        return noteBook;
    }
}
