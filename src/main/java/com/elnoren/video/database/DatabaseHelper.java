package com.elnoren.video.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.video.database.DatabaseConstants.LocalVideo;
import com.elnoren.video.database.DatabaseContract.SeriesColumns;

import java.sql.SQLException;

/**
 * The database of the video player: the downloaded videos, the play lists with their progress
 * and the categories are made with the database; the series, the play records and the download
 * threads by the DAOs that use them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ssvideo.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LocalVideo.TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LocalVideo.SERIES_ID + " TEXT, " + LocalVideo.VIDEO_ID + " TEXT, " + LocalVideo.VIDEO_NAME + " TEXT, "
                + LocalVideo.SPEAKER + " TEXT, " + LocalVideo.CATE_ID + " TEXT, " + LocalVideo.COVER_NAME + " TEXT, "
                + LocalVideo.FILE_NAME + " TEXT, " + LocalVideo.LOCAL_PATH + " TEXT, " + LocalVideo.FILE_LENGTH
                + " INTEGER, " + LocalVideo.DOWNLOAD_STATUS + " INTEGER DEFAULT 0, " + LocalVideo.DOWNLOAD_PROGRESS
                + " INTEGER DEFAULT 0, " + LocalVideo.REMOTE_COVER_URL + " TEXT, " + LocalVideo.REMOTE_FILE_URL
                + " TEXT, " + LocalVideo.ABSTRACTS + " TEXT, " + LocalVideo.MODULE_ID + " INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS play_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, series_id TEXT, "
                + "video_id TEXT, video_name TEXT, video_file_name TEXT, remote_url TEXT, local_path TEXT, "
                + "m3u8_url TEXT, remote_cover_url TEXT, cover_name TEXT, abstracts TEXT, speaker TEXT, score TEXT, "
                + "score_count TEXT, play_times TEXT, cate_id TEXT, cate_name TEXT, current_play INTEGER DEFAULT 1, "
                + "current_play_time INTEGER DEFAULT 0, video_type INTEGER DEFAULT 0, last_play INTEGER DEFAULT 0, "
                + "total_count INTEGER DEFAULT 0, module_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS video_category (category_id TEXT, category_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDatabase() throws SQLException {
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    public void initVideoSeriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SeriesColumns.TABLE_NAME + " (" + SeriesColumns.SERID
                + " TEXT, " + SeriesColumns.CATE_ID + " TEXT, " + SeriesColumns.TITLE + " TEXT, "
                + SeriesColumns.KEY_SPEAKER + " TEXT, " + SeriesColumns.SPEAKER_POSITION + " TEXT, "
                + SeriesColumns.SPEAKER_PHOTO + " TEXT, " + SeriesColumns.SPEAKER_INTRODUCTION + " TEXT, "
                + SeriesColumns.SOURCE + " TEXT, " + SeriesColumns.SEARCHTAG + " TEXT, " + SeriesColumns.KEYWORDS
                + " TEXT, " + SeriesColumns.COVER + " TEXT, " + SeriesColumns.COVER_LARGE + " TEXT, "
                + SeriesColumns.ABSTRACTS + " TEXT, " + SeriesColumns.INSTITUTION + " TEXT)");
    }

    public void initDownloadTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS download_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT, "
                + "thread_id INTEGER, thread_pos INTEGER, thread_total INTEGER)");
    }

    public void initPlayRecordTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS play_record (series_id TEXT, video_episode INTEGER, "
                + "play_length INTEGER, total_length INTEGER, last_update INTEGER)");
    }

    public void release() {
        close();
    }
}
