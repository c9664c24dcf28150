/*
 * Background task that fills in missing MD5 checksums for books on the shelf. Guice injects both
 * DAOs, and doInBackground delegates to updateMissingMd5. That method hashes the default file of
 * each shelf book whose md5 is null or empty and stores the result through bookDao, keyed by the
 * book's ssid.
 */
package com.elnoren.bookshelf.imports;

import android.text.TextUtils;

import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.util.BookIntentUtils;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.CryptoUtils;
import com.google.inject.Inject;

import java.io.File;
import java.util.Collection;

public class Md5UpdateTask extends MyAsyncTask {

	@Inject
	private BookDao bookDao;

	@Inject
	private ShelfDao shelfDao;

	@Inject
	public Md5UpdateTask() {

	}

	protected Void updateMissingMd5(Void... params) {
		Collection<Book> books = shelfDao.getAllshelfbooks();
		for (Book book : books) {
			if(TextUtils.isEmpty(book.getMd5())) {
				File bookFile = BookIntentUtils.getBookFileDefault(book);
				try{
					String md5 = CryptoUtils.md5File(bookFile);
					bookDao.updateMd5(book.getSsid(), md5);
				}catch(Exception e){
					// A failure on one book is printed and the loop moves on to the next.
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return updateMissingMd5();
	}
}
