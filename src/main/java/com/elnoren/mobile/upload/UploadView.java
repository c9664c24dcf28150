/*
 * One row of the upload list, showing a title, a size-and-percent label, a progress bar and a
 * cancel button for one UploadFileInfo. Upload callbacks only store fields such as progress and
 * progressText and post a message code. UploadViewHandler, bound to the thread that created the
 * view, then updates the widgets. Most callbacks act only when their id equals the bound book's
 * upid, and the row attaches to or detaches from its event listener as it enters or leaves the
 * window.
 */
package com.elnoren.mobile.upload;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.download.DownloadListener;
import com.elnoren.mobile.upload.UploadContract.UploadEventListener;
import com.elnoren.mobile.upload.UploadContract.UploadViewCallback;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.upload.UploadManager;
import com.elnoren.upload.entity.UploadFileInfo;

import java.text.DecimalFormat;

public class UploadView extends LinearLayout implements View.OnClickListener, DownloadListener, UploadViewCallback {
	/**
	 * These codes are shared with UploadViewHandler. MSG_START has no case there, so onStart
	 * changes nothing on screen.
	 */
	public static final int MSG_START = 0;
	public static final int MSG_PROGRESS = 1;
	public static final int MSG_FINISH = 2;
	public static final int MSG_PROGRESS_TEXT = 3;
	public static final int MSG_RESUME = 4;
	public static final int MSG_COMPLETE = 5;
	public static final int MSG_WAITING = 6;
	public static final int MSG_FAILED = 7;
	public static final int MSG_UPDATE = 8;

	TextView titleView;

	LayoutInflater inflater;

	TextView loadSizeView;
	ProgressBar progressBar;
	Button cancelButton;
	private Context context = null;
	int progress = 0;
	UploadFileInfo book;
	String progressText;

	private static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#.#");
	private static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("#,##0.00");

	UploadEventListener eventAdapter;
	protected final String tag = UploadView.class.getSimpleName();
	private long totalSize;

	public UploadView(Context context) {
		this(context, null);
	}

	public UploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reset() {
		book = null;
		progress = 0;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.tvUploadtitle);
		loadSizeView = (TextView) findViewById(R.id.tvLoadSize);
		progressBar = (ProgressBar) findViewById(R.id.uploadProgressBar);
		cancelButton = (Button) findViewById(R.id.btnCanceUpload);
		// The layout must contain these four ids; a missing cancel button makes this line throw
		// NullPointerException.
		cancelButton.setOnClickListener(this);

	}

	public void setBook(UploadFileInfo book) {
		this.book = book;
	}

	public void showTitle(UploadFileInfo book) {
		titleView.setText(book.getTitle());
	}

	public UploadFileInfo getBook() {
		return book;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCanceUpload)
			eventAdapter.cancelUpload(book);
	}

	public void setEventAdapter(UploadEventListener eventAdapter) {
		this.eventAdapter = eventAdapter;
	}

	public String formatSize(long size) {
		String formatSize;
		// Keeps one truncated decimal: 1536 bytes gives 1 and (512*10)/1024 = 5, so "1.5k". Sizes
		// under 1024 give, for example, "500b".
		if (size / 1024 > 0) {
			if (size / (1024 * 1024) > 0) {
				formatSize = (size / (1024 * 1024)) + "." + (((size % (1024 * 1024)) * 10) / (1024 * 1024)) + "M";
			} else {
				formatSize = (size / 1024) + "." + (((size % 1024) * 10) / 1024) + "k";
			}
		} else {
			formatSize = size + "b";
		}
		return formatSize;
	}

	protected String formatProgress(int progress, int total) {
		return formatBytes(progress) + "/" + formatBytes(total);
	}

	/**
	 * Created with the view, so its messages run on the constructing thread's looper.
	 */
	Handler handler = new UploadViewHandler(this);

	@Override
	public void onCompleted(String id) {
		if (id.equals(book.getUpid())) {
			handler.sendEmptyMessage(MSG_COMPLETE);
		}
	}

	@Override
	public void registerListener() {
		if (book != null)
			UploadManager.removeListener(book.getUpid(), this);
	}

	@Override
	public void onDetach() {

	}

	protected ViewGroup getProcessContainer() {
		return this;
	}

	String formatBytes(int totalSize) {
		float fSize = totalSize;
		String[] units = new String[] { "B", "K", "M", "G", "T" };
		int unitIndex = 0;
		// Divides by 1024 up to terabytes: 1536 gives "1.50K" and 500 gives "500.00B".
		while (unitIndex < units.length - 1 && fSize >= 1024) {
			fSize /= 1024;
			unitIndex++;
		}
		return TWO_DECIMAL_FORMAT.format(fSize) + units[unitIndex];
	}

	@Override
	public void onStart(String id) {
		handler.sendEmptyMessage(MSG_START);
	}

	@Override
	public void onProgress(String id, long curSize, long totalSize, long rate) {
		if (id.equals(book.getUpid())) {
			this.totalSize = totalSize;
			// For example, 512 of 2048 bytes gives 100*512/2048 = 25. A zero total gives 0 instead
			// of dividing by zero.
			progress = this.totalSize == 0 ? 0 : (int) ((float) (100 * curSize) / totalSize);
			// The int casts keep this label correct only for sizes up to Integer.MAX_VALUE bytes.
			progressText = formatProgress((int) curSize, (int) this.totalSize);
			handler.sendEmptyMessage(MSG_PROGRESS);
		}
	}

	@Override
	public void onPaused(String id) {
		if (id.equals(book.getUpid())) {
			// Queued progress redraws are removed after the pause is queued, so no stale
			// percentage is drawn after it. MSG_FINISH itself stays queued.
			handler.sendEmptyMessage(MSG_FINISH);
			handler.removeMessages(MSG_PROGRESS);
			handler.removeMessages(MSG_PROGRESS_TEXT);
			handler.removeMessages(MSG_RESUME);
		}
	}

	@Override
	public void onError(String id, Throwable error) {
		if (id.equals(book.getUpid())) {
			handler.sendEmptyMessage(MSG_FAILED);
		}
	}

	@Override
	public void onWaiting(String id) {
		if (id.equals(book.getUpid())) {
			handler.sendEmptyMessage(MSG_WAITING);
		}
	}

	@Override
	public void onIdle() {

	}

	@Override
	public boolean onUpdate(String id, Context target, long curSize, long totalSize) {
		this.totalSize = totalSize;
		// Unlike onProgress, this checks no id and sets no progressText, so the label shows only
		// the percentage.
		progress = this.totalSize == 0 ? 0 : (int) ((float) (100 * curSize) / totalSize);
		handler.sendEmptyMessage(MSG_UPDATE);
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// eventAdapter is set by the adapter's bindView during getView. A row that never went
		// through it is not attached.
		if (eventAdapter != null)
			eventAdapter.attachView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (eventAdapter != null)
			eventAdapter.detachView(this);
	}
}
