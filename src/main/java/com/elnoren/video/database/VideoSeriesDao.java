/*
 * Stores course series details in the SeriesColumns table, one row per serid, through a shared
 * SQLiteDatabase opened when the singleton is first built. toContentValues turns a VideoSeriesInfo
 * into column values for both insert and updateInfo. cursorToInfo maps rows back for getAll and
 * queryBySerid. Null fields are left out of the values, so an update only overwrites the columns
 * the caller actually filled.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.database.DatabaseContract.SeriesColumns;
import com.elnoren.video.document.VideoSeriesInfo;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * 存放点播课程信息
 */
public class VideoSeriesDao {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private static VideoSeriesDao instance;

    /**
     * Opens the database and passes it to initVideoSeriesTable before any query; an SQLException
     * from either step is only printed.
     */
    private VideoSeriesDao(Context context) {
        dbHelper = new DatabaseHelper(
                context);
        try {
            database = dbHelper.openDatabase();
            dbHelper.initVideoSeriesTable(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the application context into the constructor so the long-lived instance does not keep
     * the caller's context; later calls return the same object whatever context they pass.
     */
    public static VideoSeriesDao getInstance(Context context) {
        if (instance == null) {
            instance = new VideoSeriesDao(context.getApplicationContext());
        }
        return instance;
    }

    public long insert(VideoSeriesInfo ob) {
        // Returns the new row id, or -1 on failure; SERID is the column given NULL if every field
        // was null and the values are empty.
        return database.insert(SeriesColumns.TABLE_NAME,
                SeriesColumns.SERID, toContentValues(ob));
    }

    public ContentValues toContentValues(
            VideoSeriesInfo ob) {
        // Puts a column only when its getter returns non-null, so absent fields take the column
        // default on insert and keep their stored value on update.
        ContentValues values = new ContentValues();

        if (ob.getCateId() != null) {
            values.put(SeriesColumns.CATE_ID,
                    ob.getCateId());
        }

        if (ob.getSerid() != null) {
            values.put(SeriesColumns.SERID,
                    ob.getSerid());
        }

        if (ob.getTitle() != null) {
            values.put(SeriesColumns.TITLE,
                    ob.getTitle());
        }

        if (ob.getKeySpeaker() != null) {
            values.put(SeriesColumns.KEY_SPEAKER,
                    ob.getKeySpeaker());
        }
        if (ob.getSpeakerPosition() != null) {
            values.put(SeriesColumns.SPEAKER_POSITION,
                    ob.getSpeakerPosition());
        }

        if (ob.getSpeakerPhoto() != null) {
            values.put(SeriesColumns.SPEAKER_PHOTO,
                    ob.getSpeakerPhoto());
        }

        if (ob.getSpeakerIntroduction() != null) {
            values.put(SeriesColumns.SPEAKER_INTRODUCTION,
                    ob.getSpeakerIntroduction());
        }

        if (ob.getSource() != null) {
            values.put(SeriesColumns.SOURCE,
                    ob.getSource());
        }

        if (ob.getSearchtag() != null) {
            values.put(SeriesColumns.SEARCHTAG,
                    ob.getSearchtag());
        }

        if (ob.getKeywords() != null) {
            values.put(SeriesColumns.KEYWORDS,
                    ob.getKeywords());
        }

        // Both COVER and COVER_LARGE are written here, matching the columns cursorToInfo reads.
        if (ob.getCover() != null) {
            values.put(SeriesColumns.COVER,
                    ob.getCover());
        }

        if (ob.getCoverLarge() != null) {
            values.put(SeriesColumns.COVER_LARGE,
                    ob.getCoverLarge());
        }

        if (ob.getAbstracts() != null) {
            values.put(SeriesColumns.ABSTRACTS,
                    ob.getAbstracts());
        }
        if (ob.getInstitution() != null) {
            values.put(SeriesColumns.INSTITUTION,
                    ob.getInstitution());
        }

        return values;
    }

    public boolean deleteAll() {
        // True only if at least one row was deleted, so an empty table gives false.
        return database.delete(SeriesColumns.TABLE_NAME,
                null, null) > 0;
    }

    public boolean deleteBySerid(String serid) {
        String where = SeriesColumns.SERID
                + " = ?";
        // Removes all rows carrying this serid; returns false when none matched.
        return database.delete(
                SeriesColumns.TABLE_NAME,
                where, new String[]{serid}) > 0;
    }


    /**
     * 得到整个表中数据列表(倒序)
     */
    public LinkedList<VideoSeriesInfo> getAll() {
        LinkedList<VideoSeriesInfo> list = null;
        // No ORDER BY is given, and each row is added at the front, so the list reverses the
        // cursor's order: rows read as A, B, C come back as C, B, A. Returns null only if the
        // query gives no cursor.
        Cursor cursor = database.query(
                SeriesColumns.TABLE_NAME, null, null, null,
                null, null, null);
        if (cursor != null) {
            list = new LinkedList<VideoSeriesInfo>();
            while (cursor.moveToNext()) {

                list.addFirst(cursorToInfo(cursor));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Reads back every column that toContentValues can write, each as a string.
     */
    public VideoSeriesInfo cursorToInfo(Cursor cursor) {
        VideoSeriesInfo info = new VideoSeriesInfo();
        info.setSerid(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.SERID)));

        info.setTitle(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.TITLE)));

        info.setKeySpeaker(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.KEY_SPEAKER)));

        info.setSpeakerPosition(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.SPEAKER_POSITION)));

        info.setSpeakerPhoto(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.SPEAKER_PHOTO)));

        info.setSpeakerIntroduction(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.SPEAKER_INTRODUCTION)));

        info.setCateId(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.CATE_ID)));

        info.setKeywords(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.KEYWORDS)));

        info.setSearchtag(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.SEARCHTAG)));

        info.setSource(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.SOURCE)));

        info.setCover(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.COVER)));

        info.setCoverLarge(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.COVER_LARGE)));

        info.setAbstracts(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.ABSTRACTS)));

        info.setInstitution(cursor.getString(cursor
                .getColumnIndex(SeriesColumns.INSTITUTION)));

        return info;
    }

    public VideoSeriesInfo queryBySerid(
            String serId) {
        // Maps only the first matching row and returns null when the serid is absent.
        VideoSeriesInfo model = null;
        String where = SeriesColumns.SERID
                + " = ?";
        Cursor cursor = database.query(
                SeriesColumns.TABLE_NAME, null, where,
                new String[]{serId}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                model = cursorToInfo(cursor);
            }
            cursor.close();
        }
        return model;
    }

    /**
     * 判断serid的数据是否已经存在
     */
    public boolean exists(String serId) {
        int count = 0;
        String where = SeriesColumns.SERID
                + " = ?";
        // Counts the matching rows; returns true when at least one row has this serid.
        Cursor cursor = database.query(
                SeriesColumns.TABLE_NAME, null, where,
                new String[]{serId}, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
        }
        cursor.close();
        return count > 0;
    }

    /**
     * 更新单个点播信息
     */
    public boolean updateInfo(VideoSeriesInfo ob) {
        // Matches on the object's own serid; because toContentValues also writes SERID when it is
        // set, the key is rewritten with the same value. Returns true if any row changed.
        String where = SeriesColumns.SERID
                + " = ?";
        ContentValues values = toContentValues(ob);
        return database.update(
                SeriesColumns.TABLE_NAME, values, where,
                new String[]{ob.getSerid()}) > 0;
    }

}
