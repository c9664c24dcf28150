/*
 * A list row for one transfer, showing book title, direction, a progress bar, size text and a
 * cancel button. onFinishInflate looks up the child views by resource name and attaches the cancel
 * listener, so setpInfo and updateProgress work only on an inflated row. Cancelling asks the
 * ProgressControl given through setpControl to cancel the transfer's ssid.
 */
package com.elnoren.booktransfer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.bookshelf.wifi.util.WifiUtil;

public class ProgressItemView extends LinearLayout {
	private Context context;
	private TextView titleView;
	private TextView directionView;
	private ProgressBar progressBar;
	private TextView progressText;
	private Button cancelButton;
	private ProgressControl control;
	private ProgressInfo progressInfo;

	public ProgressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ProgressItemView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	private void bindViews() {
		titleView = (TextView) findViewById(ResourceHelper.getResourceId(context,
				"id", "tv_booktitle"));
		directionView = (TextView) findViewById(ResourceHelper.getResourceId(context,
				"id", "tv_transfer_direction"));
		progressBar = (ProgressBar) findViewById(ResourceHelper.getResourceId(context,
				"id", "pb_progress"));
		progressText = (TextView) findViewById(ResourceHelper.getResourceId(context,
				"id", "tv_progress"));
		cancelButton = (Button) findViewById(ResourceHelper.getResourceId(context,
				"id", "btn_cancel"));
	}

	final void cancelTransfer() {
		// Direction 0 is a send, as the label chosen in setpInfo shows; any other value is an
		// accept.
		if (progressInfo.getTransfer_direction() == 0) {
			control.cancelSend(progressInfo.getSsid());
		} else {
			control.cancelAccept(progressInfo.getSsid());
		}
	}

	/**
	 * Must be set before the cancel button is pressed; TransferProgressActivity passes itself.
	 */
	public void setpControl(ProgressControl control) {
		this.control = control;
	}

	public ProgressInfo getpInfo() {
		return progressInfo;
	}

	public void setpInfo(ProgressInfo pInfo) {
		this.progressInfo = pInfo;
		// book_title is a format string filled with the book's title.
		titleView.setText(getResources().getString(
				ResourceHelper.getResourceId(context, "string", "book_title"),
				pInfo.getBookTitle()));
		directionView.setText(pInfo.getTransfer_direction() == 0 ? 
				ResourceHelper.getResourceId(context, "string", "send") :
				ResourceHelper.getResourceId(context, "string", "accept"));
	}

	public void updateFromInfo(ProgressInfo info) {
		updateProgress(info.getCurProgress(), info.getBookSize());
	}

	/**
	 * 更新进度
	 */
	public void updateProgress(int curProgress, int bookSize) {
		// The max is set before the progress because ProgressBar clamps progress to its current
		// max; 1536 of 2097152 bytes reads 1.50K/2.00M.
		progressBar.setMax(bookSize);
		progressBar.setProgress(curProgress);
		progressText.setText(WifiUtil.formatSize(curProgress) + "/" + WifiUtil.formatSize(bookSize));
	}

}
