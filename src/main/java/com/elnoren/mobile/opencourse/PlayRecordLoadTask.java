/*
 * Background task over the local play-record store from PlayRecordDao that does one of two jobs,
 * chosen by its execute arguments. With a series id it deletes that series' records; with none it
 * reads one page of ten records and publishes each to the TaskCallback. Either way onPostExecute
 * delivers a new, unfilled PageResult, so the listener gets records only through progress updates.
 */
package com.elnoren.mobile.opencourse;

import android.content.Context;

import com.elnoren.video.database.PlayRecordDao;
import com.elnoren.video.document.PageResult;
import com.elnoren.video.document.VideoPlayRecordInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.List;

public class PlayRecordLoadTask extends MyAsyncTask {

	private PlayRecordDao database;
	/**
	 * This is the page index passed to getPlayList. Set it with setPage before execute, or it
	 * stays 0.
	 */
	private int page;


	private TaskCallback listener;

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((PageResult) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		publishRecordProgress((VideoPlayRecordInfo[]) values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return queryPlayRecords((String[]) params);
	}
	
	public void setPage(int page) {
		this.page = page;
	}

	public PlayRecordLoadTask(Context context) {
		database = PlayRecordDao.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	// 有参数时删除对应记录，否则分页读取播放记录
	public PageResult queryPlayRecords(String... params) {
		// Only params[0] is used, so any extra ids are ignored and nothing is published in this
		// branch.
		if (params.length > 0) {
			database.deleteBySeriesId(params[0]);
		} else {
			// 10 is the page size, so each run delivers at most ten records.
			List<VideoPlayRecordInfo> historyList = database.getPlayList(10, page);
			for (VideoPlayRecordInfo videoPlayRecordInfo : historyList) {
				publishProgress(new VideoPlayRecordInfo[]{videoPlayRecordInfo});
			}
		}
		// No paging figures are filled in, in either branch.
		return new PageResult();
	}

	/** 发送进度任务 */
	protected void publishRecordProgress(VideoPlayRecordInfo... values) {
		if (isCancelled()) {
			return;
		}
		if (listener != null) {
			// Each publishProgress call carries exactly one record, so only index 0 is read.
			listener.onUpdateProgress(values[0]);
		}

	}

	/** 执行结果任务 */
	protected void deliverResult(PageResult pageResult) {
		super.onPostExecute(pageResult);
		if (listener != null) {
			listener.onPostExecute(pageResult);
		}
	}

	@Override
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}
}
