/*
 * Turns one cursor row of the note table into a Note and also parses the stored attachment JSON
 * into attachment objects. The column names read here are the same ones that NoteDao writes.
 */
package com.elnoren.mobile.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.Note;

final class NoteAttachmentMapper extends AbstractRowMapper {

    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return readNoteWithAttachment(cursor);
    }

    public Note readNoteWithAttachment(Cursor cursor) throws SQLiteException {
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
        // A missing or non-numeric sort value, null included, throws inside the try and leaves
        // sort at 0.0.
        double sort = 0.0;
        try {
            sort = Double.parseDouble(getString(cursor, "sort"));
        } catch (Exception e) {
        }
        note.setSort(sort);

        String attachment = getString(cursor, "attachment");
        // Only the literal text "null" is dropped, so an empty string is still stored as the raw
        // attachment text.
        if (!("null").equals(attachment)) {
            note.setAttachments(attachment);
        }
        // Parsing runs only for a real value: for null, "" and "null" no attachment objects are
        // set, while for "[...]" both the raw text and the parsed list are set.
        if (!TextUtils.isEmpty(attachment) && !("null").equals(attachment)) {
            note.setAttachment(Attachment.getAttachmentsFromJson(attachment));
        }
        return note;
    }
}
