/*
 * Turns download status messages into changes on one BookView. Each message code sets the cover
 * drawable's paused and downloading flags, the percentage text, the progress bar, the state icon
 * and the loading layout. Progress values are read from bookView.progress when a message is
 * handled, not from the message. Once the book is marked completed, later pause, resume and
 * progress messages leave the view alone.
 */
package com.elnoren.bookshelf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class DownloadHandler extends Handler {
	final BookView bookView;

	DownloadHandler(BookView bookView) {
		this.bookView = bookView;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages are handled on the thread whose Looper this Handler was built on.
		switch (message.what) {
			case BookView.MSG_ERROR:
				this.bookView.getCoverDrawable().setPaused(true);
				this.bookView.getCoverDrawable().setDownloading(false);
				this.bookView.loadSizeText.setVisibility(View.VISIBLE);
				this.bookView.loadSizeText.setText("下载出错");
				this.bookView.loadStateIcon.setVisibility(View.VISIBLE);
				// Only a Throwable payload is passed on; any other or missing obj is reported as a
				// null error.
				Throwable error = (message.obj == null)
						|| (!(message.obj instanceof Throwable)) ? null
						: (Throwable) message.obj;
				BookShelfManager.getInstance()
						.reportDownloadError(this.bookView.context,
								this.bookView.book, error);
				break;
			case BookView.MSG_PAUSED:
				// A completed value of 1 means finished, so a late pause message cannot bring back
				// the download controls.
				if (this.bookView.book.completed != 1) {
					this.bookView.getCoverDrawable().setPaused(true);
					this.bookView.getCoverDrawable().setDownloading(false);
					this.bookView.loadSizeText.setVisibility(View.INVISIBLE);
					// Example: a progress of 42 shows "42%".
					this.bookView.loadSizeText
							.setText(String.format("%d%%",
									new Object[]{Integer
											.valueOf(this.bookView.progress)}));
					this.bookView.progressBar
							.setProgress(this.bookView.progress);
					this.bookView.loadStateIcon.setVisibility(View.VISIBLE);
				}
				break;
			case BookView.MSG_RESUMED:
				if (this.bookView.book.completed != 1) {
					this.bookView.getCoverDrawable().setPaused(false);
					this.bookView.getCoverDrawable().setDownloading(true);
					this.bookView.loadStateIcon.setVisibility(View.INVISIBLE);
					this.bookView.loadSizeText
							.setText(String.format("%d%%",
									new Object[]{Integer
											.valueOf(this.bookView.progress)}));
					this.bookView.progressBar
							.setProgress(this.bookView.progress);
					this.bookView.loadSizeText.setVisibility(View.VISIBLE);
				}
				break;
			case BookView.MSG_PROGRESS:
				if (this.bookView.book.completed != 1) {
					// Dropping queued progress messages collapses a burst into one redraw. Because
					// the text comes from bookView.progress, the latest value still shows.
					this.bookView.handler.removeMessages(BookView.MSG_PROGRESS);
					this.bookView.titleText.setVisibility(View.VISIBLE);
					this.bookView.loadSizeText.setVisibility(View.VISIBLE);
					this.bookView.loadStateIcon.setVisibility(View.INVISIBLE);
					this.bookView.loadSizeText
							.setText(String
									.format("%d%%", new Object[]{Integer
											.valueOf(this.bookView.progress)}));
					this.bookView.progressBar
							.setProgress(this.bookView.progress);
				}
				break;
			case BookView.MSG_COMPLETE:
				// Setting completed here turns every later pause, resume and progress message into
				// a no-op.
				this.bookView.book.completed = 1;
				this.bookView.titleText.setVisibility(this.bookView.coverVisibility);
				this.bookView.getCoverDrawable().setDownloading(false);
				this.bookView.getCoverDrawable().setPaused(false);

				this.bookView.loadingInfoLayout.setVisibility(View.GONE);
				this.bookView.progressBar.setVisibility(View.GONE);

				BookShelfManager.getInstance().logEvent(this.bookView.book.ssid);
				break;
			case BookView.MSG_RESET:
				this.bookView.loadingInfoLayout.setVisibility(View.VISIBLE);
				this.bookView.progressBar.setVisibility(View.VISIBLE);
				this.bookView.getCoverDrawable().setDownloading(true);
				this.bookView.getCoverDrawable().setPaused(false);
				this.bookView.titleText.setVisibility(View.VISIBLE);
				break;
			case BookView.MSG_WAITING:
				this.bookView.loadSizeText.setText("等待下载");
				break;
			case BookView.MSG_REFRESH_INFO:
				// The payload must be a File. When a cover cache exists, it is checked by ssid
				// first; on a miss the file is decoded and stored.
				File coverFile = (File) message.obj;
				Bitmap cover;
				if (bookView.coverCacheContainer != null) {
					cover = bookView.coverCacheContainer
							.get(this.bookView.book.ssid);
					if (cover == null) {
						cover = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
						bookView.coverCacheContainer.put(this.bookView.book.ssid, cover);
					}

				} else {
					cover = BitmapFactory.decodeFile(coverFile
							.getAbsolutePath());
				}
				this.bookView.bindCover(this.bookView.book, cover, null);
				break;
			// This only refreshes the percentage and the bar; the icon and cover flags stay as
			// they were.
			case BookView.MSG_NETWORK_WAIT:
				this.bookView.loadSizeText
						.setText(String.format("%d%%",
								new Object[]{Integer
										.valueOf(this.bookView.progress)}));
				this.bookView.progressBar.setProgress(this.bookView.progress);
				break;
		}
	}
}
