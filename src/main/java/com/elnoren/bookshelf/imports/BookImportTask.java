package com.elnoren.bookshelf.imports;

import android.content.Context;

import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.CryptoUtils;

import java.io.File;
import java.util.Set;

import roboguice.RoboGuice;

/**
 * Puts the chosen files on the shelf, one after another. Each file is reported as progress,
 * marked imported once it is on the shelf (or when the same file already is).
 */
public class BookImportTask extends MyAsyncTask<Void, ImportFileInfo, Integer> {

	private final Context context;
	private BookDao cacheDao;
	private ShelfDao bookDao;
	private Set<ImportFileInfo> fileInfos;
	private String storageDir;

	public BookImportTask(Context context) {
		this.context = context;
	}

	public void setCacheDao(BookDao cacheDao) {
		this.cacheDao = cacheDao;
	}

	public void setBookDao(ShelfDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setFileInfos(Set<ImportFileInfo> fileInfos) {
		this.fileInfos = fileInfos;
	}

	/** The device's id, under which the import is made. */
	public void setStorageDir(String storageDir) {
		this.storageDir = storageDir;
	}

	@Override
	protected void onPreExecute() {
		if (cacheDao == null) {
			cacheDao = RoboGuice.getInjector(context).getInstance(BookDao.class);
		}
		if (bookDao == null) {
			bookDao = RoboGuice.getInjector(context).getInstance(ShelfDao.class);
		}
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int imported = 0;
		if (fileInfos == null) {
			return imported;
		}
		for (ImportFileInfo info : fileInfos) {
			if (isCancelled()) {
				break;
			}
			info.setImported(importFile(info, cacheDao, bookDao));
			if (info.isImported()) {
				imported++;
			}
			publishProgress(info);
		}
		return imported;
	}

	/**
	 * Puts a book file on the shelf, known by its md5; true when it is on the shelf after the call.
	 */
	public static boolean importFile(File file, BookDao cacheDao, ShelfDao bookDao) {
		if (!file.isFile()) {
			return false;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		int type = dot < 0 ? -1 : Book.getBookType(name.substring(dot));
		if (type < 0) {
			return false;
		}
		String md5;
		try {
			md5 = CryptoUtils.md5File(file);
		} catch (Exception e) {
			return false;
		}
		if (cacheDao.existMd5(md5) && bookDao.isExist(md5)) {
			return true;
		}
		Book book = new Book(md5, name.substring(0, dot));
		book.md5 = md5;
		book.bookType = type;
		book.bookPath = file.getAbsolutePath();
		book.book_source = Book.Book_Source_Import;
		book.fromType = Book.FROM_TYPE_SHELF;
		book.completed = 1;
		return bookDao.insert(book);
	}

	@Override
	protected void onProgressUpdate(ImportFileInfo... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		if (listener != null) {
			listener.onCancelled();
		}
	}
}
