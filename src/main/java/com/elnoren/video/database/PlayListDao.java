package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

/**
 * The play state of each video series: one play_list row a series (and module), holding the
 * episode playing, its position and the furthest episode seen.
 */
public class PlayListDao {

    private static final String TABLE = "play_list";

    private static PlayListDao instance;

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    private PlayListDao(Context context) {
        helper = new DatabaseHelper(context);
        try {
            database = helper.openDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static PlayListDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlayListDao(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized long insert(SSVideoPlayListBean bean) {
        ContentValues values = new ContentValues();
        values.put("series_id", bean.getStrSeriesId());
        values.put("video_id", bean.getStrVideoId());
        values.put("video_name", bean.getStrVideoName());
        values.put("video_file_name", bean.getStrVideoFileName());
        values.put("remote_url", bean.getStrVideoRemoteUrl());
        values.put("local_path", bean.getStrVideoLocalPath());
        values.put("m3u8_url", bean.getStrM3u8Url());
        values.put("remote_cover_url", bean.getStrRemoteCoverUrl());
        values.put("cover_name", bean.getStrCoverName());
        values.put("abstracts", bean.getStrAbstract());
        values.put("speaker", bean.getStrSpeaker());
        values.put("score", bean.getStrScore());
        values.put("score_count", bean.getStrScoreCount());
        values.put("play_times", bean.getStrPlayTimes());
        values.put("cate_id", bean.getStrCateId());
        values.put("cate_name", bean.getStrCateName());
        values.put("current_play", bean.getnCurrentPlay());
        values.put("current_play_time", bean.getnCurrentPlayTime());
        values.put("video_type", bean.getnVideoType());
        values.put("last_play", bean.getLastPlay());
        values.put("total_count", bean.getTotalCount());
        values.put("module_id", bean.getModuleId());
        return database.insert(TABLE, "series_id", values);
    }

    /** The play state of a series, or null when it was never played. */
    public SSVideoPlayListBean queryBySeriesId(String seriesId) throws SQLException {
        SSVideoPlayListBean bean = null;
        Cursor cursor = database.query(TABLE, null, "series_id = ?", new String[]{seriesId}, null, null, null);
        if (cursor.moveToFirst()) {
            bean = fromCursor(cursor);
        }
        cursor.close();
        return bean;
    }

    public SSVideoPlayListBean findBySeriesId(String seriesId) throws SQLException {
        return queryBySeriesId(seriesId);
    }

    /**
     * Saves where the series is being played: the episode, the position in it (ms), the number
     * of episodes and the file name of the episode.
     */
    public synchronized boolean saveProgress(String seriesId, int episode, int playTime, int checkpoint,
                                             int totalCount, int moduleId, String fileName) {
        ContentValues values = new ContentValues();
        values.put("current_play", episode);
        values.put("current_play_time", playTime);
        values.put("total_count", totalCount);
        values.put("video_file_name", fileName);
        return database.update(TABLE, values, "series_id = ? AND module_id = ?",
                new String[]{seriesId, String.valueOf(moduleId)}) > 0;
    }

    public synchronized boolean updateMaxEpisode(String seriesId, int maxEpisode, int moduleId) {
        ContentValues values = new ContentValues();
        values.put("last_play", maxEpisode);
        return database.update(TABLE, values, "series_id = ? AND module_id = ?",
                new String[]{seriesId, String.valueOf(moduleId)}) > 0;
    }

    /** Saves the episode and the position (ms) of a series played by the audio player. */
    public synchronized boolean savePlayState(String seriesId, int episode, int playTime, int moduleId) {
        ContentValues values = new ContentValues();
        values.put("current_play", episode);
        values.put("current_play_time", playTime);
        return database.update(TABLE, values, "series_id = ? AND module_id = ?",
                new String[]{seriesId, String.valueOf(moduleId)}) > 0;
    }

    private SSVideoPlayListBean fromCursor(Cursor cursor) {
        SSVideoPlayListBean bean = new SSVideoPlayListBean();
        bean.setStrSeriesId(cursor.getString(cursor.getColumnIndex("series_id")));
        bean.setStrVideoId(cursor.getString(cursor.getColumnIndex("video_id")));
        bean.setStrVideoName(cursor.getString(cursor.getColumnIndex("video_name")));
        bean.setStrVideoFileName(cursor.getString(cursor.getColumnIndex("video_file_name")));
        bean.setStrVideoRemoteUrl(cursor.getString(cursor.getColumnIndex("remote_url")));
        bean.setStrVideoLocalPath(cursor.getString(cursor.getColumnIndex("local_path")));
        bean.setStrM3u8Url(cursor.getString(cursor.getColumnIndex("m3u8_url")));
        bean.setStrRemoteCoverUrl(cursor.getString(cursor.getColumnIndex("remote_cover_url")));
        bean.setStrCoverName(cursor.getString(cursor.getColumnIndex("cover_name")));
        bean.setStrAbstract(cursor.getString(cursor.getColumnIndex("abstracts")));
        bean.setStrSpeaker(cursor.getString(cursor.getColumnIndex("speaker")));
        bean.setStrScore(cursor.getString(cursor.getColumnIndex("score")));
        bean.setStrScoreCount(cursor.getString(cursor.getColumnIndex("score_count")));
        bean.setStrPlayTimes(cursor.getString(cursor.getColumnIndex("play_times")));
        bean.setStrCateId(cursor.getString(cursor.getColumnIndex("cate_id")));
        bean.setStrCateName(cursor.getString(cursor.getColumnIndex("cate_name")));
        bean.setnCurrentPlay(cursor.getInt(cursor.getColumnIndex("current_play")));
        bean.setnCurrentPlayTime(cursor.getInt(cursor.getColumnIndex("current_play_time")));
        bean.setnVideoType(cursor.getInt(cursor.getColumnIndex("video_type")));
        bean.setLastPlay(cursor.getInt(cursor.getColumnIndex("last_play")));
        bean.setTotalCount(cursor.getInt(cursor.getColumnIndex("total_count")));
        bean.setModuleId(cursor.getInt(cursor.getColumnIndex("module_id")));
        return bean;
    }
}
