/*
 * Stores image records in the note_imgs table, keyed by the id column, which holds each image's
 * code. Lookups, updates, inserts and saves by id come in two forms: one opens its own database
 * through dbHelper, and an InDb form works on a database the caller passes so it can join that
 * caller's transaction. getNoteImageInDb, updateNoteImageInDb, insertNoteImageInDb and
 * saveNoteImageInDb return null or false when given no database. Saves check for an existing id
 * and then update or insert. Single inserts fill in a missing local file time from the file on
 * disk.
 */
package com.elnoren.mobile.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseCacheDao;
import com.elnoren.mobile.note.NoteImage;

import java.io.File;
import java.util.List;

/**
 * 笔记图片
 *
 */
public class NoteImageDao extends BaseCacheDao {
    /**
     * Lazily created single instance shared by every caller.
     */
    private static NoteImageDao instance;
    public static final RowMapper<NoteImage> rowMapper = new NoteImageRowMapper();

    private NoteImageDao(Context context) {
        super(context);
    }

    public synchronized static NoteImageDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoteImageDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns every image row, with no filter or ordering.
     */
    public List<NoteImage> listAllNoteImages() {
        List<NoteImage> noteImages = null;
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.query(getTableName(), null, null, null, null, null, null);
        noteImages = query(c, rowMapper);
        return noteImages;
    }

    public NoteImage getNoteImageById(String id) {
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.query(getTableName(), null, getIdWhereClause(), new String[]{id}, null, null, null);
        return get(c, rowMapper);
    }

    /**
     * Same lookup as getNoteImageById but on the caller's database; returns null when none is
     * given.
     */
    public NoteImage getNoteImageInDb(String id,SQLiteDatabase db) {
        if(db!=null) {
            Cursor c = db.query(getTableName(), null, getIdWhereClause(), new String[]{id}, null, null, null);
            return get(c, rowMapper);
        }

        return null;
    }

    /**
     * Finds an image by its on-device file path.
     */
    public NoteImage getNoteImageByLocalPath(String localPath) {
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.query(getTableName(), null, "local_path =?", new String[]{localPath}, null, null, null);
        return get(c, rowMapper);
    }

    public boolean deleteNoteImage(String id) {
        SQLiteDatabase db = dbHelper.openReadable();
        int rows = db.delete(getTableName(), getIdWhereClause(), new String[]{id});
        return rows > 0;
    }

    /**
     * Wipes all image rows and always reports true.
     */
    public boolean clearNoteImages() {
        SQLiteDatabase db = dbHelper.openWritable();
        db.delete(getTableName(), null, null);
        return true;
    }

    /**
     * Overwrites all columns of the row whose id equals the image's code; returns true when a row
     * matched.
     */
    public boolean updateNoteImage(NoteImage noteImage) {
        SQLiteDatabase db = dbHelper.openWritable();
        int rows = db.update(getTableName(), toContentValues(noteImage), getIdWhereClause(), new String[]{noteImage.getCode()});
        return rows > 0;
    }

    public boolean updateNoteImageInDb(NoteImage noteImage,SQLiteDatabase db) {
        if(db!=null) {
            int rows = db.update(getTableName(), toContentValues(noteImage), getIdWhereClause(), new String[]{noteImage.getCode()});
            return rows > 0;
        }
        return false;
    }

    public boolean insertNoteImage(NoteImage noteImage) {
        boolean isSuccess = false;
        SQLiteDatabase db = dbHelper.openWritable();
        // Only when the time is 0 and a path is set: a path naming a regular file supplies its
        // last-modified time, which is also written back into the object.
        if(noteImage.getLocalFileTime()==0&&!TextUtils.isEmpty(noteImage.getLocalPath())){
            File file = new File(noteImage.getLocalPath());
            if(file.isFile()){
                noteImage.setLocalFileTime(file.lastModified());
            }
        }
        isSuccess = db.insert(getTableName(), null, toContentValues(noteImage)) > 0;
        return isSuccess;
    }

    public boolean insertNoteImageInDb(NoteImage noteImage,SQLiteDatabase db) {
        boolean isSuccess = false;
        if(db!=null) {
            if(noteImage.getLocalFileTime()==0&&!TextUtils.isEmpty(noteImage.getLocalPath())){
                File file = new File(noteImage.getLocalPath());
                if(file.isFile()){
                    noteImage.setLocalFileTime(file.lastModified());
                }
            }
            isSuccess = db.insert(getTableName(), null, toContentValues(noteImage)) > 0;
        }
        return isSuccess;
    }

    /**
     * All-or-nothing batch: the first failed insert rolls everything back. Unlike insertNoteImage,
     * it does not fill in the local file time. An empty list returns true.
     */
    public boolean insertNoteImages(List<NoteImage> noteImages) {
        SQLiteDatabase db = dbHelper.openWritable();
        boolean isSuccess = true;
        db.beginTransaction();
        for (NoteImage noteImage : noteImages) {
            long rows = db.insert(getTableName(), null, toContentValues(noteImage));
            if (rows <= 0) {
                isSuccess = false;
                break;
            }
        }

        if (isSuccess) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        return isSuccess;
    }


    /**
     * Updates when a row with this code exists, otherwise inserts.
     */
    public boolean saveNoteImage(NoteImage noteImage) {
        boolean isSuccess;
        boolean isExist = existsNoteImage(""+noteImage.getCode());
        if (isExist) {
            isSuccess = updateNoteImage(noteImage);
        } else {
            isSuccess = insertNoteImage(noteImage);
        }

        return isSuccess;
    }

    /**
     * Same update-or-insert choice on the caller's database; a null database returns false before
     * any query.
     */
    public boolean saveNoteImageInDb(NoteImage noteImage,SQLiteDatabase db) {
        boolean isSuccess=false;
        if(db==null){
            return  isSuccess;
        }
        boolean isExist = existsNoteImageInDb(""+noteImage.getCode(),db);
        if (isExist) {
            isSuccess = updateNoteImageInDb(noteImage,db);
        } else {
            isSuccess = insertNoteImageInDb(noteImage,db);
        }

        return isSuccess;
    }

    /**
     * Maps the image's getters to columns; NoteImageRowMapper reads the same names back.
     */
    private ContentValues toContentValues(NoteImage noteImage) {
        ContentValues values = new ContentValues();
        values.put("id", noteImage.getCode());
        values.put("img_url", noteImage.getImgUrl());
        values.put("litimg", noteImage.getLitimg());
        values.put("width", noteImage.getWidth());
        values.put("height", noteImage.getHeight());
        values.put("lit_width", noteImage.getLitWidth());
        values.put("lit_height", noteImage.getLitHeight());
        values.put("local_path", noteImage.getLocalPath());
        values.put("local_file_time", noteImage.getLocalFileTime());
        return values;
    }


    public boolean existsNoteImage(String noteImageId) {
        boolean isExist = false;
        // A null or empty id returns false without a query.
        if (TextUtils.isEmpty(noteImageId)) {
            return isExist;
        }

        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.query(getTableName(), null,
                getIdWhereClause(), new String[]{noteImageId}, null, null, null);
        isExist = exist(c);
        return isExist;
    }

    /**
     * Expects a non-null database; saveNoteImageInDb checks this before calling.
     */
    public boolean existsNoteImageInDb(String noteImageId,SQLiteDatabase db) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(noteImageId)) {
            Cursor c = db.query(getTableName(), null,
                    getIdWhereClause(), new String[]{noteImageId}, null, null, null);
            isExist = exist(c);
        }

        return isExist;
    }
    private String getTableName() {
        return "note_imgs";
    }

    private String getIdWhereClause() {
        return "id = ?";
    }
}
