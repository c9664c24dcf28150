/*
 * Keeps per-episode playback progress in the play_record table through one shared SQLiteDatabase,
 * which is opened when the singleton is first built. Writes go through toContentValues, which
 * stamps last_update. saveRecord first looks up the series and episode with queryByEpisode, then
 * decides whether to insert, update or skip. Rows are read back with cursorToRecord, or with
 * cursorToDetailedRecord when getPlayList joins play_list and reads the name, file name and cover
 * columns. close shuts the shared database for every caller of getInstance.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.video.util.AppLogger;
import com.elnoren.video.document.VideoPlayRecordInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 播放记录管理类
 *
 */
public class PlayRecordDao {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private final static String tag = ContactPersonGroupCreator.class
            .getSimpleName();

    private static PlayRecordDao instance;

    /**
     * Opens the database and hands it to initPlayRecordTable before any query can run; an
     * SQLException from either step is only printed.
     */
    private PlayRecordDao(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        try {
            database = dbHelper.openDatabase();
            dbHelper.initPlayRecordTable(database);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call only; later calls ignore the context passed in and
     * return the same object.
     */
    public static PlayRecordDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordDao(context);
        }
        return instance;
    }

    /**
     * 插入一条表数据
     */
    public long insert(VideoPlayRecordInfo ob) {
        // Returns the new row id, or -1 when the insert fails, which saveRecord checks; series_id
        // is the column SQLite fills with NULL if the values are empty.
        return database.insert("play_record",
                "series_id", toContentValues(ob));
    }

    /**
     * Leaves series_id out when it is null, and stamps last_update with the current time on every
     * call, so both inserts and updates move a record to the front of getPlayList's newest-first
     * order.
     */
    public ContentValues toContentValues(VideoPlayRecordInfo ob) {
        ContentValues values = new ContentValues();
        if (ob.getSeriesId() != null) {
            values.put("series_id", ob.getSeriesId());
        }
        values.put("video_episode", ob.getVideoEpisode());
        values.put("play_length",
                ob.getPlayLength());
        values.put("total_length",
                ob.getTotlaLength());
        long currentTime = System.currentTimeMillis();
        values.put("last_update", currentTime);
        return values;
    }

    /**
     * 删除表中所有数据
     */
    public boolean deleteAll() {
        // True only when at least one row was removed, so an already empty table yields false.
        return database.delete("play_record", null, null) > 0;
    }


    /**
     * 根据视频ID删除表中的一条数据
     */
    public boolean deleteBySeriesId(String seriesId) {
        // Removes the rows for every episode of the series; returns false when none matched.
        return database.delete(
                "play_record",
                "series_id"
                        + " = ?",
                new String[]{seriesId}) > 0;
    }


    /**
     * 按最后更新时间倒序查询 play_list 与 play_record 关联的播放记录
     */
    public List<VideoPlayRecordInfo> getPlayList(int pageSize, int pageIndex) {

        // Stays null only when the query returns no cursor; otherwise the returned list may be
        // empty.
        List<VideoPlayRecordInfo> list = null;

        String table = "play_list" + ", " + "play_record";

        String[] columns = new String[]{
                "play_record.series_id", "video_name",
                "video_file_name", "video_episode",
                "play_length", "remote_cover_url"};
        String limit = "limit " + pageSize + " offset "
                + ((pageIndex - 1) * pageSize);
        // Joins each record to its play_list row and keeps it only when current_play minus one
        // equals the record's episode and module_id is 1; for example, current_play 3 matches a
        // record with video_episode 2 but not one with 3.
        String selection = "play_list" + "."
                + "series_id"
                + " = "
                + "play_record"
                + "."
                + "series_id"
                + " and "
                + "current_play" + " - 1 " + "= "
                + "video_episode"
                + " and "
                + "module_id" + " = "
                + 1;

        // Newest records come first, by the last_update value that toContentValues writes.
        Cursor cursor = database.query(table, columns,
                selection, null, null, null, "last_update desc");

        if (cursor != null) {
            list = new ArrayList<VideoPlayRecordInfo>();
            while (cursor.moveToNext()) {
                list.add(cursorToDetailedRecord(cursor));
            }
            cursor.close();
        }

        return list;
    }

    public LinkedList<VideoPlayRecordInfo> getAllRecords() {
        LinkedList<VideoPlayRecordInfo> list = null;
        Cursor cursor = database.query("play_record",
                null, null, null, null, null, null);
        if (cursor != null) {
            list = new LinkedList<VideoPlayRecordInfo>();
            while (cursor.moveToNext()) {
                list.add(cursorToRecord(cursor));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Maps a full play_record row, including total_length, which saveRecord compares against the
     * incoming record.
     */
    private VideoPlayRecordInfo cursorToRecord(Cursor cursor) {
        VideoPlayRecordInfo info = new VideoPlayRecordInfo();
        info.setSeriesId(cursor.getString(cursor
                .getColumnIndex("series_id")));

        info.setVideoEpisode(cursor.getInt(cursor
                .getColumnIndex("video_episode")));

        info.setPlayLength(cursor.getInt(cursor
                .getColumnIndex("play_length")));
        info.setTotlaLength(cursor.getInt(cursor
                .getColumnIndex("total_length")));
        return info;
    }

    /**
     * Matches the projection built in getPlayList, so total_length is not read here, while the
     * name, file name and cover columns are.
     */
    private VideoPlayRecordInfo cursorToDetailedRecord(Cursor cursor) {
        VideoPlayRecordInfo info = new VideoPlayRecordInfo();
        info.setSeriesId(cursor.getString(cursor
                .getColumnIndex("series_id")));

        info.setVideoEpisode(cursor.getInt(cursor
                .getColumnIndex("video_episode")));

        info.setPlayLength(cursor.getInt(cursor
                .getColumnIndex("play_length")));

        info.setName(cursor.getString(cursor
                .getColumnIndex("video_name")));
        info.setVideoName(cursor.getString(cursor
                .getColumnIndex("video_file_name")));
        info.setVideoCover(cursor.getString(cursor
                .getColumnIndex("remote_cover_url")));
        return info;
    }

    /**
     * 根据series id 查询表得到列表
     */
    public List<VideoPlayRecordInfo> queryBySeriesId(String seriesId)
            throws SQLException {
        // Returns every episode recorded for the series; the list is never null, only empty when
        // nothing matches or no cursor is returned.
        Cursor cursor = database.query("play_record",
                null, "series_id" + " = ? ",
                new String[]{seriesId}, null, null, null);

        List<VideoPlayRecordInfo> list = new ArrayList<VideoPlayRecordInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursorToRecord(cursor));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据series id 和播放集数查询是否有播放记录 有的话就返回其播放记录，没有则返回null
     */
    public VideoPlayRecordInfo queryByEpisode(
            VideoPlayRecordInfo info) throws SQLException {
        VideoPlayRecordInfo model = null;
        // The episode number is passed as a string selection argument; only the first matching row
        // is mapped, and null is returned when none matches.
        Cursor cursor = database.query("play_record",
                null,
                "series_id" + " = ? AND "
                        + "video_episode" + " = ?",
                new String[]{info.getSeriesId(),
                        "" + info.getVideoEpisode()},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                model = cursorToRecord(cursor);
            }
            cursor.close();
        }
        return model;
    }

    /**
     * 直接判断一个series id是否在表中不存在
     */
    public boolean notExists(String seriesId) {
        boolean flag = false;
        // Fetches only series_id because just the row count matters; the result is true when no
        // row matches, and false both when one does and when no cursor is returned.
        Cursor cursor = database.query("play_record",
                new String[]{"series_id"},
                "series_id" + " = ?",
                new String[]{seriesId}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                flag = true;
            }
            cursor.close();
        }
        return flag;
    }

    /**
     * 更新表中某条记录
     */
    public boolean updateRecord(VideoPlayRecordInfo info) {
        ContentValues values = toContentValues(info);
        // Rewrites the row matching both series_id and episode with every value from
        // toContentValues, including a fresh last_update; returns true if any row changed.
        return database.update(
                "play_record",
                values,
                "series_id"
                        + " = ? AND " + "video_episode" + " = ?",
                new String[]{info.getSeriesId(),
                        "" + info.getVideoEpisode()}) > 0;
    }


    /**
     * 关闭数据库
     */
    public void close() {
        // Closes the connection and releases the helper only while the database is still open, so
        // a second call does nothing; the instance is shared, so this affects every holder of
        // getInstance.
        if (database.isOpen()) {
            try {
                database.close();
                dbHelper.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存播放记录 记录不存在则插入；当前播放进度或总长度不小于已有记录时更新，否则忽略
     */
    public boolean saveRecord(VideoPlayRecordInfo info) {
        // Returns true only after a successful insert or an update that changed a row; returns
        // false when the save is skipped, fails, or the lookup throws.
        boolean success = false;
        try {
            VideoPlayRecordInfo existRecord = queryByEpisode(info);
            if (existRecord != null) {
                // 已有记录的进度和总长度都更大时不覆盖
                int existPlayLength = existRecord.getPlayLength();
                int currentPlayLength = info.getPlayLength();

                int existTotalLength = existRecord.getTotlaLength();
                int currentTotalLength = info.getTotlaLength();
                // Both stored values must be strictly larger for the write to be skipped: stored
                // play 300 and total 600 against new 200 and 500 is skipped, but new 200 with
                // total 600 updates and lowers the stored progress to 200.
                if (existPlayLength > currentPlayLength
                        && existTotalLength > currentTotalLength) {
                } else {
                    AppLogger.log(tag,
                            "update record info:" + info.toString());

                    success = updateRecord(info);
                }
            } else {
                AppLogger.log(tag,
                        "insert record info:" + info.toString());

                if (insert(info) != -1L) {
                    success = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

}
