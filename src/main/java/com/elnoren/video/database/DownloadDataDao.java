/*
 * Persists per-thread download positions in the download_data table, one row per video id and
 * thread id. One instance per process opens the database through DatabaseHelper and creates the
 * download table before any query runs. saveThreads writes the starting rows, updateThreadPos
 * moves a single thread's position, and the getters read positions, their sum and the thread count
 * back. deleteByVideoId drops all of a video's rows. Writes are synchronized on the instance, but
 * reads are not.
 */
package com.elnoren.video.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadDataDao {

	private static DownloadDataDao instance;
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	private DownloadDataDao(Context context) {
		helper = new DatabaseHelper(context);
		try {
			database = helper.openDatabase();
			// The table is set up right after opening, so the later queries in this class find
			// download_data.
			helper.initDownloadTable(database);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static DownloadDataDao getInstance(Context context) {
		if (instance == null) {
			// The application context is stored rather than the caller's, so the long-lived
			// instance does not hold on to an Activity.
			instance = new DownloadDataDao(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Maps thread_id to thread_pos. A video with no rows gives an empty map.
	 */
	public Map<Integer, Integer> getThreadPositions(String video_id) {
		Cursor cursor = database

				.rawQuery(

				"select thread_id, thread_pos from download_data where video_id=?",

				new String[] { video_id });

		Map<Integer, Integer> data = new HashMap<Integer, Integer>();

		while (cursor.moveToNext()) {

			data.put(cursor.getInt(0), cursor.getInt(1));

		}

		cursor.close();

		return data;
	}

	public int getThreadPosSum(String video_id) {
		// The sum starts at -1, so the result is one less than the total of the positions. For
		// example, positions 100 and 200 give 299, and a video with no rows gives -1.
		int length = -1;
		Cursor cursor = database
				.rawQuery(
						"select thread_pos from download_data where video_id=?",
						new String[] { video_id });

		while (cursor.moveToNext()) {

			length += cursor.getInt(0);

		}

		cursor.close();

		return length;
	}

	public int getThreadTotal(String video_id) {
		// -1 means the video has no rows. Only the first row is read, because saveThreads writes
		// the same thread_total on every row of a video.
		int nThreads = -1;
		Cursor cursor = database
				.rawQuery(
						"select thread_total from download_data where video_id=?",
						new String[] { video_id });
		if (cursor.moveToFirst()) {
			nThreads = cursor.getInt(0);
		}
		cursor.close();
		return nThreads;
	}

	public synchronized void saveThreads(String video_id,
			Map<Integer, Integer> data, int thread_total) {

		// All thread rows are inserted together or not at all: endTransaction in the finally block
		// rolls back unless setTransactionSuccessful was reached.
		database.beginTransaction();

		try {

			for (Map.Entry<Integer, Integer> entry : data.entrySet()) {

				database.execSQL(

						"insert into download_data(video_id, thread_id, thread_pos, thread_total) values(?,?,?,?)",

						new Object[] {

						video_id, entry.getKey(), entry.getValue(), thread_total

						});

			}

			database.setTransactionSuccessful();

		} finally {

			database.endTransaction();

		}

	}

	/**
	 * Changes only an existing row. If saveThreads has not created the row for this video and
	 * thread, nothing is written.
	 */
	public synchronized void updateThreadPos(String video_id, int thread_id,

	int pos) {

		database.execSQL(

				"update download_data set thread_pos=? where video_id=? and thread_id=?",

				new Object[] {

				pos, video_id, thread_id

				});

	}

	public synchronized void deleteByVideoId(String video_id) {

		database.execSQL(

				"delete from download_data where video_id=?",

				new Object[] {

				video_id

				});

	}

	// 查询下载记录中的所有视频ID
	public ArrayList<String> getAllVideoIds() {

		Cursor cursor = database

				.rawQuery(

				"select video_id from download_data", null);

		ArrayList<String> data = new ArrayList<String>();

		while (cursor.moveToNext()) {

			// One entry per row, so a video saved with three threads appears three times.
			data.add(cursor.getString(cursor
					.getColumnIndex("video_id")));

		}

		cursor.close();

		return data;

	}
}
