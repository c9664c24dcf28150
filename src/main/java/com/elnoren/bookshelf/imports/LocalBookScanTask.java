package com.elnoren.bookshelf.imports;

import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.gartetor.task.MyAsyncTask;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the files of folders that the filter accepts, in the comparator's order, each reported
 * as progress (an ImportFileInfo, marked imported when the shelf already has a book from that
 * path). Recursive scans go down into sub-folders and report only files.
 */
public class LocalBookScanTask extends MyAsyncTask<String, ImportFileInfo, Object> {

	private Comparator<File> comparator;
	private FileFilter fileFilter;
	private boolean recursive;
	private BookDao cacheDao;
	private ShelfDao bookDao;

	public void setComparator(Comparator<File> comparator) {
		this.comparator = comparator;
	}

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public void setCacheDao(BookDao cacheDao) {
		this.cacheDao = cacheDao;
	}

	public void setBookDao(ShelfDao bookDao) {
		this.bookDao = bookDao;
	}

	public void scanPaths(String[] paths) {
		execute(paths);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Object doInBackground(String... paths) {
		for (String path : paths) {
			if (isCancelled()) {
				break;
			}
			scan(new File(path));
		}
		return null;
	}

	private void scan(File dir) {
		File[] files = fileFilter != null ? dir.listFiles(fileFilter) : dir.listFiles();
		if (files == null) {
			return;
		}
		if (comparator != null) {
			Arrays.sort(files, comparator);
		}
		for (File file : files) {
			if (isCancelled()) {
				return;
			}
			if (file.isDirectory() && recursive) {
				scan(file);
			} else if (!file.isHidden()) {
				ImportFileInfo info = new ImportFileInfo(file);
				info.setImported(file.isFile() && cacheDao != null
						&& cacheDao.existPath(file.getAbsolutePath()));
				publishProgress(info);
			}
		}
	}

	@Override
	protected void onProgressUpdate(ImportFileInfo... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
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
