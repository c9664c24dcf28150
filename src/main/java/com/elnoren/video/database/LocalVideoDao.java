/*
 * Maps SSVideoLocalVideoBean objects to and from the local video table whose names come from
 * DatabaseConstants.LocalVideo. One instance per process opens the database once. Inserts and full
 * updates build their column values through toContentValues, and every query rebuilds beans with
 * fromCursor. Lookups go by video id, file name, video name, category or module, and the module
 * lists split on download status (exactly 0 versus greater than 0). Methods that change rows are
 * synchronized on the instance; queries are not.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * 保存本地视频信息的类库
 */
public class LocalVideoDao {
	private DatabaseHelper helper;
	/**
	 * Opened once in the constructor and used by every method of this class.
	 */
	private SQLiteDatabase database;
	private static LocalVideoDao instance;

	private LocalVideoDao(Context context) {
		helper = new DatabaseHelper(context);
		try {
			database = helper.openDatabase();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	public static LocalVideoDao getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the long-lived instance holds no Activity.
			instance = new LocalVideoDao(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 插入一条本地视频数据到数据库
	 * 
	 * @param video
	 * @return 新行的ID，失败时为-1
	 */
	public synchronized long insert(SSVideoLocalVideoBean video) {
		// VIDEO_ID is passed as the null-column hack, so a row can still be inserted when
		// toContentValues returns no values. The result is the new row id, or -1 on failure.
		return database.insert(DatabaseConstants.LocalVideo.TABLE_NAME, DatabaseConstants.LocalVideo.VIDEO_ID, toContentValues(video));
	}

	/**
	 * 将一个本地视频信息转化为ContentValues
	 * 
	 * @param video
	 * @return ContentValues
	 */
	public ContentValues toContentValues(SSVideoLocalVideoBean video) {
		// Fields that are null are left out. On update this keeps the stored value instead of
		// writing NULL, and on insert the column takes its default.
		ContentValues values = new ContentValues();

		if (video.getSeriesId() != null) {
			values.put(DatabaseConstants.LocalVideo.SERIES_ID, video.getSeriesId());
		}
		if (video.getVideoId() != null) {
			values.put(DatabaseConstants.LocalVideo.VIDEO_ID, video.getVideoId());
		}
		if (video.getVideoName() != null) {
			values.put(DatabaseConstants.LocalVideo.VIDEO_NAME, video.getVideoName());
		}
		if (video.getSpeaker() != null) {
			values.put(DatabaseConstants.LocalVideo.SPEAKER, video.getSpeaker());
		}
		if (video.getCateId() != null) {
			values.put(DatabaseConstants.LocalVideo.CATE_ID, video.getCateId());
		}
		if (video.getCoverName() != null) {
			values.put(DatabaseConstants.LocalVideo.COVER_NAME, video.getCoverName());
		}
		if (video.getFileName() != null) {
			values.put(DatabaseConstants.LocalVideo.FILE_NAME, video.getFileName());
		}
		if (video.getLocalPath() != null) {
			values.put(DatabaseConstants.LocalVideo.LOCAL_PATH, video.getLocalPath());
		}
		if (video.getDownloadStatus() != null) {
			values.put(DatabaseConstants.LocalVideo.DOWNLOAD_STATUS, video.getDownloadStatus());
		}

		if (video.getDownloadProgress() != null) {
			values.put(DatabaseConstants.LocalVideo.DOWNLOAD_PROGRESS, video.getDownloadProgress());
		}
		if (video.getRemoteCoverUrl() != null) {
			values.put(DatabaseConstants.LocalVideo.REMOTE_COVER_URL, video.getRemoteCoverUrl());
		}
		if (video.getFileLength() != null) {
			values.put(DatabaseConstants.LocalVideo.FILE_LENGTH, video.getFileLength());
		}
		if (video.getRemoteFileUrl() != null) {
			values.put(DatabaseConstants.LocalVideo.REMOTE_FILE_URL, video.getRemoteFileUrl());
		}
		if (video.getAbstracts() != null) {
			values.put(DatabaseConstants.LocalVideo.ABSTRACTS, video.getAbstracts());
		}
		// Module id is written with no null check, so every insert and full update sets this
		// column.
		values.put(DatabaseConstants.LocalVideo.MODULE_ID, video.getModuleId());

		return values;
	}

	/**
	 * 删除所有数据。
	 * 
	 */
	public synchronized boolean deleteAll() {
		// A null where clause deletes every row. The result is true only if the table had at least
		// one row.
		int row = database.delete(DatabaseConstants.LocalVideo.TABLE_NAME, null, null);

		return row > 0;
	}

	/**
	 * 根据videoId删除数据
	 * 
	 * @return 是否删除了数据
	 */
	public synchronized boolean deleteByVideoId(String videoId) {
		String whereClause = DatabaseConstants.LocalVideo.VIDEO_ID + " = ?";
		// Every row with this video id is removed. The result is true if at least one matched.
		int row = database.delete(DatabaseConstants.LocalVideo.TABLE_NAME, whereClause, new String[] { videoId });

		return row > 0;
	}

	/**
	 * 根据文件名删除数据
	 * 
	 * @param fileName
	 * 
	 * @return 是否删除了数据
	 */
	public synchronized boolean deleteByFileName(String fileName) {
		String whereClause = DatabaseConstants.LocalVideo.FILE_NAME + " = ?";
		int row = database.delete(DatabaseConstants.LocalVideo.TABLE_NAME, whereClause, new String[] { fileName });

		return row > 0;
	}

	/**
	 * 返回全部数据
	 * 
	 * @return LinkedList 返回数据库现有的全部信息，查询失败时为null。
	 */
	public LinkedList<SSVideoLocalVideoBean> queryAll() {
		// Stays null only when the query returns no cursor. An empty table gives an empty list.
		LinkedList<SSVideoLocalVideoBean> infoList = null;
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, null, null, null,
				null, null);
		if (cursor != null) {
			infoList = new LinkedList<SSVideoLocalVideoBean>();
			while (cursor.moveToNext()) {
				SSVideoLocalVideoBean sub = fromCursor(cursor);
				infoList.add(sub);
			}
			cursor.close();
		}
		return infoList;
	}

	/**
	 * Reads the row the cursor is on, so the caller must have moved it there. Columns are found by
	 * name, so the cursor must include every column listed here. The queries using this method
	 * pass a null projection, which selects all columns.
	 */
	public SSVideoLocalVideoBean fromCursor(Cursor cursor) {
		SSVideoLocalVideoBean info = new SSVideoLocalVideoBean();
		info.setSeriesId(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.SERIES_ID)));
		info.setVideoId(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.VIDEO_ID)));
		info.setVideoName(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.VIDEO_NAME)));
		info.setSpeaker(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.SPEAKER)));
		info.setCateId(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.CATE_ID)));
		info.setCoverName(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.COVER_NAME)));
		info.setFileName(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.FILE_NAME)));
		info.setLocalPath(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.LOCAL_PATH)));
		info.setFileLength(cursor.getInt(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.FILE_LENGTH)));
		info.setDownloadStatus(cursor.getInt(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.DOWNLOAD_STATUS)));
		info.setDownloadProgress(cursor.getInt(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.DOWNLOAD_PROGRESS)));
		info.setRemoteCoverUrl(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.REMOTE_COVER_URL)));
		info.setRemoteFileUrl(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.REMOTE_FILE_URL)));
		info.setAbstracts(cursor.getString(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.ABSTRACTS)));
		info.setModuleId(cursor.getInt(cursor
				.getColumnIndex(DatabaseConstants.LocalVideo.MODULE_ID)));

		return info;
	}

	/**
	 * 以videoId为索引 查找本地视频信息.
	 * 
	 * @param videoId
	 * @return SSVideoLocalVideoBean
	 */
	public SSVideoLocalVideoBean queryByVideoId(String videoId) {
		SSVideoLocalVideoBean info = null;

		String selection = DatabaseConstants.LocalVideo.VIDEO_ID + " = ?";
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, selection,
				new String[] { videoId }, null, null, null);
		if (cursor != null) {
			// If several rows share the id, only the first is returned.
			if (cursor.moveToFirst()) {
				info = fromCursor(cursor);
			}
			cursor.close();
		}

		return info;
	}

	/**
	 * 判断本地视频库中是否存在该videoId的视频
	 * 
	 * @param videoId
	 * @return 是/否
	 */
	public boolean existsByVideoId(String videoId) {
		String selection = DatabaseConstants.LocalVideo.VIDEO_ID + " = ?";
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, selection,
				new String[] { videoId }, null, null, null);
		// Holds the number of matching rows. The result is true for one or more.
		int n = 0;
		if (cursor != null) {
			n = cursor.getCount();
		}
		cursor.close();

		return n > 0;
	}

	/**
	 * 以cateId为索引 查找本地视频信息;
	 * 
	 * @param cateId
	 * @return LinkedList<SSVideoLocalVideoBean>
	 * @throws SQLException
	 */
	public LinkedList<SSVideoLocalVideoBean> queryByCateId(String cateId)
			throws SQLException {
		// Results keep the cursor's order. A category with no rows gives an empty list.
		String selection = DatabaseConstants.LocalVideo.CATE_ID + " = ?";
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, selection,
				new String[] { cateId }, null, null, null);
		LinkedList<SSVideoLocalVideoBean> infoList = new LinkedList<SSVideoLocalVideoBean>();
		while (cursor.moveToNext()) {
			SSVideoLocalVideoBean info = fromCursor(cursor);
			infoList.add(info);
		}
		cursor.close();
		return infoList;
	}

	/**
	 * 根据moduleId查找下载状态大于0的列表
	 * 
	 * @param moduleId
	 *            功能模块ID
	 * @return LinkedList<SSVideoLocalVideoBean>
	 */
	public LinkedList<SSVideoLocalVideoBean> queryDownloadedByModule(int moduleId) {
		// Any positive status counts. For example, rows with status 1 or 2 are included, and
		// status 0 is excluded.
		String selection = DatabaseConstants.LocalVideo.DOWNLOAD_STATUS + " > 0 and " + DatabaseConstants.LocalVideo.MODULE_ID + " = ?";
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, selection,
				new String[] { String.valueOf(moduleId) }, null, null, null);
		LinkedList<SSVideoLocalVideoBean> infoList = new LinkedList<SSVideoLocalVideoBean>();
		while (cursor.moveToNext()) {
			SSVideoLocalVideoBean info = fromCursor(cursor);
			infoList.add(info);
		}
		cursor.close();
		return infoList;
	}


	/**
	 * 根据moduleId查找下载状态为0的列表
	 * 
	 * @param moduleId
	 *            功能模块ID
	 * @return LinkedList<SSVideoLocalVideoBean>
	 */
	public LinkedList<SSVideoLocalVideoBean> queryUndownloadedByModule(int moduleId) {
		// Only rows whose status is exactly 0, in the given module.
		String selection = DatabaseConstants.LocalVideo.DOWNLOAD_STATUS + " = 0 and " + DatabaseConstants.LocalVideo.MODULE_ID + " = ?";
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, selection,
				new String[] { String.valueOf(moduleId) }, null, null, null);
		LinkedList<SSVideoLocalVideoBean> infoList = new LinkedList<SSVideoLocalVideoBean>();
		while (cursor.moveToNext()) {
			SSVideoLocalVideoBean info = fromCursor(cursor);
			infoList.add(info);
		}
		cursor.close();
		return infoList;
	}

	public SSVideoLocalVideoBean queryByVideoName(String videoName) throws SQLException {
		SSVideoLocalVideoBean info = null;
		String selection = DatabaseConstants.LocalVideo.VIDEO_NAME + " = ?";
		// Returns the first row with this exact name, or null when none match.
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, selection,
				new String[] { videoName }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info = this.fromCursor(cursor);
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * 根据文件名查询本地视频信息。
	 * 
	 * @param fileName
	 * @return SSVideoLocalVideoBean，未找到时为null
	 */
	public SSVideoLocalVideoBean queryByFileName(String fileName) {
		SSVideoLocalVideoBean info = null;

		String selection = DatabaseConstants.LocalVideo.FILE_NAME + " = ?";
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME, null, selection,
				new String[] { fileName }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info = this.fromCursor(cursor);
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * 检查本地数据库是否为空
	 * 
	 * @return true 或 false
	 */
	public boolean isEmpty() {
		boolean empty = false;
		// Appending " limit 1" to the table name makes the SQL read "from table limit 1", so at
		// most one row is fetched. A count of 0 means the table is empty. If no cursor comes back,
		// the method reports false.
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME + " limit 1",
				new String[] { DatabaseConstants.LocalVideo.VIDEO_ID }, null, null, null, null, null);
		if (cursor != null) {
			empty = cursor.getCount() <= 0;
			cursor.close();
		}
		return empty;
	}

	/**
	 * 根据videoId判断本地数据库是否不存在数据
	 * 
	 * @param videoId
	 * @return true 或 false
	 */
	public boolean notExistsByVideoId(String videoId) {
		boolean empty = false;
		String selection = DatabaseConstants.LocalVideo.VIDEO_ID + " = ?";
		// Only a few columns are selected, because the result depends only on the row count. A
		// missing cursor makes this return false.
		Cursor cursor = database.query(DatabaseConstants.LocalVideo.TABLE_NAME,
				new String[] { DatabaseConstants.LocalVideo.VIDEO_ID, DatabaseConstants.LocalVideo.VIDEO_NAME, DatabaseConstants.LocalVideo.SPEAKER }, selection,
				new String[] { videoId }, null, null, null);
		if (cursor != null) {
			empty = cursor.getCount() <= 0;
			cursor.close();
		}
		return empty;
	}

	/**
	 * 根据本地视频的videoId更新表数据
	 * 
	 * @param video
	 * @return 是或否
	 */
	public synchronized boolean update(SSVideoLocalVideoBean video) {
		// The bean's own video id picks the row to update, with the same partial-update rule as
		// updateByVideoId.
		return updateByVideoId(video.getVideoId(), video);
	}

	/**
	 * 更新本地视频的下载状态
	 * 
	 * @param videoId
	 * @param status
	 * @return 是或否
	 */
	public synchronized boolean updateDownloadStatus(String videoId, int status) {
		String selection = DatabaseConstants.LocalVideo.VIDEO_ID + " = ?";
		// Only the status column changes; every other column keeps its value.
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.LocalVideo.DOWNLOAD_STATUS, status);
		int row = database.update(DatabaseConstants.LocalVideo.TABLE_NAME, values, selection,
				new String[] { videoId });

		return row > 0;
	}

	public synchronized boolean updateFileLength(String videoId,
			int fileLength) {
		String selection = DatabaseConstants.LocalVideo.VIDEO_ID + " = ?";
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.LocalVideo.FILE_LENGTH, fileLength);
		int row = database.update(DatabaseConstants.LocalVideo.TABLE_NAME, values, selection,
				new String[] { videoId });

		return row > 0;
	}

	/**
	 * 根据本地视频的videoId更新表数据
	 * 
	 * @param videoId
	 * @param video
	 * @return 是或否
	 */
	public synchronized boolean updateByVideoId(String videoId,
			SSVideoLocalVideoBean video) {
		String selection = DatabaseConstants.LocalVideo.VIDEO_ID + " = ?";
		// Null bean fields are skipped by toContentValues, so they keep their stored values. The
		// other fields, including the video id if set, overwrite the matching rows.
		ContentValues values = toContentValues(video);

		int row = database.update(DatabaseConstants.LocalVideo.TABLE_NAME, values, selection,
				new String[] { videoId });

		return row > 0;
	}

	/**
	 * 根据远程文件地址更新表数据
	 * 
	 * @param remoteFileUrl
	 * @return 是或否
	 */
	public synchronized boolean updateByRemoteFileUrl(String remoteFileUrl,
			SSVideoLocalVideoBean video) {
		// Every row with this remote URL receives the same values.
		String selection = DatabaseConstants.LocalVideo.REMOTE_FILE_URL + " = ?";
		ContentValues values = toContentValues(video);

		int row = database.update(DatabaseConstants.LocalVideo.TABLE_NAME, values, selection,
				new String[] { remoteFileUrl });

		return row > 0;
	}

	/**
	 * 将所有下载状态为1的记录置为2
	 * 
	 * @return 是否有记录被更新
	 */
	public synchronized boolean resetDownloadingStatus() {
		// Rows with status 1 become 2; other statuses are untouched. For example, statuses 0, 1,
		// 1, 2 become 0, 2, 2, 2, and the method returns true.
		String selection = DatabaseConstants.LocalVideo.DOWNLOAD_STATUS + " = 1";
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.LocalVideo.DOWNLOAD_STATUS, 2);
		int row = database.update(DatabaseConstants.LocalVideo.TABLE_NAME, values, selection, null);

		return row > 0;
	}

	/**
	 * Acts only while the handle is open, so a second call does nothing. It closes the handle
	 * before releasing the helper, and any exception is printed rather than thrown.
	 */
	private void closeDatabase() {
		if (database.isOpen()) {
			try {
				database.close();
				helper.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
