/*
 * Base for playlist loaders. loadUrl runs parseResponse for a URL on a new LoadThread, and the
 * beans it fills are posted as one MSG_RESULT message to a ResultHandler, which calls the Callback
 * on the thread that created the loader. Subclasses supply buildUrl for page numbers and the
 * parsing, and may set mSeriesInfo, which is passed along with the results.
 */
package com.elnoren.video.player;

import android.os.Handler;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PageResult;
import com.elnoren.video.document.VideoSeriesInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaylistLoader {
	protected static final int MSG_RESULT = 0;

	protected Callback mCallback;

	protected boolean mEnabled = true;

	/**
	 * Built during construction, so the loader must be created on a thread with a Looper.
	 */
	protected Handler mHandler = new ResultHandler(this);

	protected VideoSeriesInfo mSeriesInfo;

	protected LoadThread mLoader;

	protected boolean mCourseMode;

	public void loadUrl(String url) {
		// A previous load is only flagged; its thread still finishes parsing but does not post its
		// result.
		cancelLoad();
		mLoader = new LoadThread(url);
		mLoader.start();
	}

	public void loadPage(int page) {
		loadUrl(buildUrl(page));
	}

	protected abstract String buildUrl(int page);

	public void cancelLoad() {
		if (mLoader != null) {
			mLoader.mCancelled = true;
		}
	}

	public Callback getCallback() {
		return mCallback;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public VideoSeriesInfo getSeriesInfo() {
		return mSeriesInfo;
	}

	public void setSeriesInfo(VideoSeriesInfo seriesInfo) {
		this.mSeriesInfo = seriesInfo;
	}

	public boolean isCourseMode() {
		return mCourseMode;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	protected abstract PageResult parseResponse(
			String jsonResponse, List<SSVideoPlayListBean> result);

	class LoadThread extends Thread {
		private String mUrl;

		private boolean mCancelled = false;

		public LoadThread(String url) {
			this.mUrl = url;
		}

		@Override
		public void run() {
			List<SSVideoPlayListBean> listBeans = new ArrayList<SSVideoPlayListBean>();

			PageResult rs = parseResponse(mUrl, listBeans);

			if (!mCancelled) {
				// arg1 carries the number of pages and arg2 the current page from the PageResult.
				mHandler.obtainMessage(MSG_RESULT, rs.getPageCount(),
						rs.getCurrent(), listBeans).sendToTarget();
			}
		}
	}

	public abstract interface Callback {
		public abstract void onPlayListLoaded(List<SSVideoPlayListBean> results,
				VideoSeriesInfo mVideoSeriesInfo, int pageCount, int page);
	}
}
