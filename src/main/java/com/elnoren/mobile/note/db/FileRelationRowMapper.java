/*
 * Turns one file_relation row into a FileRelation, mirroring FileRelationDao's mapping: object_id
 * goes into setCrc, object_id2 into setObjectid and file_type into setSuffix. mapRow only
 * delegates.
 */
package com.elnoren.mobile.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.note.bean.FileRelation;

final class FileRelationRowMapper extends AbstractRowMapper {
    @Override
    public Object mapRow(Cursor c) throws SQLiteException {
        return readFileRelation(c);
    }

    public FileRelation readFileRelation(Cursor cursor) throws SQLiteException {
        FileRelation result = new FileRelation();
        result.setUrl(getString(cursor, "url"));
        result.setLocalPath(getString(cursor, "local_path"));
        result.setCrc(getString(cursor, "object_id"));
        result.setObjectid(getString(cursor, "object_id2"));
        result.setSuffix(getString(cursor, "file_type"));
        return result;
    }
}
