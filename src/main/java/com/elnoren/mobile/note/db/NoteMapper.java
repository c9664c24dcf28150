/*
 * Turns one cursor row of the note table into a Note, keeping the attachment as raw text without
 * parsing it. NoteDao uses it for every list query.
 */
package com.elnoren.mobile.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.note.Note;

final class NoteMapper extends AbstractRowMapper {

    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return readNote(cursor);
    }

    public Note readNote(Cursor cursor) throws SQLiteException {
        Note note = new Note();
        note.setContent(getString(cursor, "content"));
        note.setTitle(getString(cursor, "title"));
        note.setCreateTime(getLong(cursor, "create_time"));
        note.setUpdateTime(getLong(cursor, "update_time"));
        note.setCid(getString(cursor, "local_id"));
        note.setNotebookCid(getString(cursor, "notebook_local_id"));
        note.setVersion(getInt(cursor, "version_code"));

        note.setEditStatus(getInt(cursor, "edit_status"));
        note.setTop(getInt(cursor, "stick"));

        note.setType(getInt(cursor, "type"));
        // If the sort value is missing or not a number, the exception is swallowed and sort stays
        // 0.0.
        double sort = 0.0;
        try {
            sort = Double.parseDouble(getString(cursor, "sort"));
        } catch (Exception e) {
        }
        note.setSort(sort);

        String attachment = getString(cursor, "attachment");
        // The stored literal text "null" becomes a null attachment string, and any other value, ""
        // included, is kept as it is.
        if (!("null").equals(attachment)) {
            note.setAttachments(attachment);
        } else {
            note.setAttachments(null);
        }
        return note;
    }
}
