/*
 * Shows the download progress of one video in a list row. Download callbacks store their figures
 * in fields and post a message code, and ViewUpdateHandler later calls the matching refresh method
 * on the thread that built this object. Percent and size text are computed on the calling thread,
 * while the widgets are only touched from the handler. The state field decides whether a progress
 * message redraws anything.
 */
package com.elnoren.video.download;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DownloadItemView implements DownloadListener {

	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_WAITING = 3;
	public static final int STATE_FINISHED = 4;
	public static final int STATE_FAILED = 5;

	public TextView titleText;
	public ProgressBar progressBar;
	public TextView statusText;
	public ImageView iconView;
	protected int fileSize; // 总长度
	protected int downloadedBytes;
	protected int percent;
	protected int state;

	protected String downloadedText;
	protected String totalText;

	/**
	 * Handler() with no argument binds to the Looper of the thread running the constructor, so the
	 * object must be built on a thread that has one, normally the UI thread.
	 */
	private Handler handler = new ViewUpdateHandler(this);

	protected String videoId;
	protected String localPath;

	public DownloadItemView(String vid, String localPath) {
		this.videoId = vid;
		this.localPath = localPath;
	}

	@Override
	public void onFileSize(String vid, int length) {
		// A negative length is stored as 0.
		this.fileSize = length > 0 ? length : 0;
		// Dropping any queued message of the same code first collapses a burst of callbacks into
		// one pending UI update.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onProgress(String vid, int finishedSize, int fileSize) {
		if (finishedSize < 0) {
			finishedSize = 0;
		}
		if (fileSize < 0) {
			fileSize = 0;
		}
		// Multiplying by 100L keeps the product in a long, so totals above about 21 MB, where 100
		// times an int would overflow, still give the right percent. For example, 512 of 2048
		// bytes gives 51200 / 2048 = 25, and a zero total gives 0.
		this.percent = fileSize != 0 ? (int) ((float) (100L * finishedSize) / fileSize)
				: 0;
		this.downloadedBytes = finishedSize;
		this.downloadedText = formatSize(finishedSize);
		this.totalText = formatSize(fileSize);
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onFinished(String vid) {
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled(String vid) {
		handler.removeMessages(3);
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onError(String vid, Exception e) {
		handler.removeMessages(4);
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onStorageFull(String vid) {
		handler.removeMessages(5);
		handler.sendEmptyMessage(5);
	}

	@Override
	public void onRejected(String vid) {
		// Only the state changes here; no message is posted, so the widgets are not redrawn.
		state = STATE_WAITING;
	}

	protected void onStarted() {

	}

	protected void refreshProgress() {
		// Only DOWNLOADING and PAUSED redraw; in any other state the widgets keep their last
		// values.
		if (state == STATE_DOWNLOADING) {
			if (progressBar != null) {
				progressBar.setProgress(percent);
			}
			if (statusText != null) {
				statusText.setText(String
						.format("%s/%s", downloadedText, totalText));
			}
		} else if (state == STATE_PAUSED) {
			if (progressBar != null) {
				progressBar.setProgress(percent);
			}
			if (statusText != null) {
				statusText.setText("已暂停");
			}
		}
	}

	protected void hideView() {
		this.iconView.setVisibility(View.GONE);
		// Back in IDLE, later progress messages redraw nothing.
		this.state = STATE_IDLE;
	}

	protected void resetProgress() {
		if (progressBar != null) {
			progressBar.setProgress(0);
		}
	}

	protected void onRecycle() {

	}

	protected void onFailed() {

	}

	/**
	 * Divides by 1024 while the value is at least 1024 and a larger unit remains, then prints two
	 * decimals and the unit letter. For example, 1536 gives "1.50K" and 1048576 gives "1.00M". T
	 * is the largest unit, and negative sizes stay in B. Grouping and decimal marks follow the
	 * default locale.
	 */
	public static String formatSize(int size) {
		DecimalFormat format = new DecimalFormat("#,##0.00");
		String[] uintList = { "B", "K", "M", "G", "T" };
		float fsize = size;
		int i = 0;
		while (i < uintList.length - 1) {
			if (fsize >= 1024.0f) {
				fsize = fsize / 1024.0f;
				++i;
			} else {
				break;
			}
		}
		return format.format(fsize) + uintList[i];
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public int hashCode() {
		return localPath.hashCode();
	}

}
