/*
 * Rebuilds a NoteImage from a note_imgs cursor row, using the same column names
 * NoteImageDao.toContentValues writes; mapRow hands the generic query path to readNoteImage.
 */
package com.elnoren.mobile.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.BaseRowMapper;
import com.elnoren.mobile.note.NoteImage;

final class NoteImageRowMapper extends BaseRowMapper {

    @Override
    public Object mapRow(Cursor rs) throws SQLiteException {
        return readNoteImage(rs);
    }

    public NoteImage readNoteImage(Cursor rs) throws SQLiteException {
        NoteImage noteImage = new NoteImage();
        // The id column holds the image code, which NoteImageDao uses as the key for updates and
        // existence checks.
        noteImage.setCode(getString(rs, "id"));
        noteImage.setImgUrl(getString(rs, "img_url"));
        noteImage.setLitimg(getString(rs, "litimg"));
        noteImage.setWidth(getInt(rs, "width"));
        noteImage.setHeight(getInt(rs, "height"));
        noteImage.setLitWidth(getInt(rs, "lit_width"));
        noteImage.setLitHeight(getInt(rs, "lit_height"));
        noteImage.setLocalPath(getString(rs, "local_path"));
        noteImage.setLocalFileTime(getLong(rs, "local_file_time"));

        return noteImage;
    }
}
