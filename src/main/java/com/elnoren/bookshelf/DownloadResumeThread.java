/*
 * Waits with a growing delay, then broadcasts a request to resume one book's download by its id.
 */
package com.elnoren.bookshelf;

import android.content.Intent;

import com.elnoren.document.Book;

class DownloadResumeThread extends Thread {
	final BookView bookView;
	final Book book;

	DownloadResumeThread(BookView bookView, Book book) {
		this.bookView = bookView;
		this.book = book;
	}

	@Override
	public void run() {
		try {
			// swipeOffsetX serves as the retry count, giving a delay of 2^count × 500 ms. Count 3
			// sleeps 4 s. Count 7 gives 128: the count resets (to 1 after the increment), but this
			// wait is still 64 s.
			int i = 1 << this.bookView.swipeOffsetX;
			if (i > 64) {
				this.bookView.swipeOffsetX = 0;
			}
			this.bookView.swipeOffsetX += 1;
			Thread.sleep(i * 500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(
				"com.gartetor.bookshelf.BookShelf.ResumeDownloadBroadcastReceiver");
		intent.putExtra("bookId", this.book.getSsid());
		this.bookView.context.sendBroadcast(intent);
		// swipeOffsetY counts the resume requests sent.
		this.bookView.swipeOffsetY += 1;
	}
}
