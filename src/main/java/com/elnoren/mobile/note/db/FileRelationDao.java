/*
 * Stores links between local file paths and remote files in the file_relation table, with lookups
 * and updates keyed by local_path or object_id. The column names do not match the bean's
 * accessors: getCrc goes to object_id, getObjectid to object_id2 and getSuffix to file_type.
 * FileRelationRowMapper reads them back the same way. One instance is shared through getInstance.
 */
package com.elnoren.mobile.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseFileDao;
import com.elnoren.mobile.note.bean.FileRelation;

public class FileRelationDao extends BaseFileDao {

    public static final RowMapper<FileRelation> ROW_MAPPER = new FileRelationRowMapper();
    private static FileRelationDao instance;

    private FileRelationDao(Context context) {
        super(context);
    }

    public static synchronized FileRelationDao getInstance(Context context) {
        if (instance == null) {
            instance = new FileRelationDao(context.getApplicationContext());
        }
        return instance;
    }

    public FileRelation getByLocalPath(String localPath) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        String sql = "local_path=?";
        String[] whereArgs = {localPath};
        Cursor cursor =
                db.query("file_relation", null, sql, whereArgs, null, null,
                        null);
        return get(cursor, ROW_MAPPER);
    }

    /**
     * The object_id column holds the value from getCrc, so pass that value here.
     */
    public FileRelation getByObjectId(String objectId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        String sql = "object_id=?";
        String[] whereArgs = {objectId};
        Cursor cursor =
                db.query("file_relation", null, sql, whereArgs, null, null,
                        null);
        return get(cursor, ROW_MAPPER);
    }

    public boolean deleteByLocalPath(String localPath) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        String whereClause = "local_path=?";
        String[] whereArgs = {localPath};
        // True only when at least one row with that path was removed.
        return db.delete("file_relation", whereClause, whereArgs) > 0;
    }

    public boolean insertRelation(FileRelation relation) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = toContentValues(relation);
        return db.insert("file_relation", null, values) > 0;
    }

    /**
     * Rewrites every column of the rows with that path; returns false and inserts nothing when no
     * row matches.
     */
    public boolean updateByLocalPath(FileRelation fileRelation) {
        String whereClause = "local_path=?";
        String[] whereArgs = {fileRelation.getLocalPath()};
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = toContentValues(fileRelation);
        return db.update("file_relation", values, whereClause, whereArgs) > 0;
    }

    public boolean updateByObjectId(FileRelation fileRelation) {
        String whereClause = "object_id=?";
        // Matches on getCrc because that is the value object_id stores.
        String[] whereArgs = {fileRelation.getCrc()};
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = toContentValues(fileRelation);
        return db.update("file_relation", values, whereClause, whereArgs) > 0;
    }

    /**
     * Every column is written, so on update a null field overwrites the stored value with null.
     */
    private ContentValues toContentValues(FileRelation relation) {
        ContentValues values = new ContentValues();
        values.put("url", relation.getUrl());
        values.put("local_path", relation.getLocalPath());
        values.put("object_id", relation.getCrc());
        values.put("object_id2", relation.getObjectid());
        values.put("file_type", relation.getSuffix());
        return values;
    }
}
