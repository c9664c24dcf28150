/*
 * Keeps the recent-reading list through the provider's recents URIs, as a singleton. Rows come
 * from the recents query, which joins book and shelf data, and are mapped with BOOK_MAPPER or a
 * mapper the caller supplies. Writes go to the recent table as ContentValues built from a Book.
 * insertOrUpdate first requires that the book exists according to the injected BookDao, then
 * inserts or updates depending on whether a recent row already exists. Reading progress is saved
 * on the book record through BookDao, not on the recent row.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.elnoren.core.b.CursorBookQuery;
import com.elnoren.core.b.RowMapper;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDaoContract;
import com.elnoren.document.Book;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

@Singleton
public class ContentBookDao extends CursorBookQuery implements ShelfDaoContract {

	private static final String TAG = ContentBookDao.class.getSimpleName();

	@Inject
	protected ContentResolver contentResolver;
	
	@Inject
	BookDao bookDao;

	/**
	 * This static mapper caches column indexes on first use, so every cursor it reads must have
	 * the layout of the recents query.
	 */
	public static final RowMapper<Book> BOOK_MAPPER = new BookCursorMapper();

	@Override
	public boolean deleteAll() {
		// Any failure is swallowed and reported as false, and true does not mean a row was
		// removed.
		try {
			contentResolver.delete(RecentsProvider.RECENTS_URI, null, null);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean deleteBook(String ssid) {
		try {
			// The ssid goes both into the URI path and into the selection; the provider's
			// single-book delete filters by the selection.
			contentResolver.delete(Uri.withAppendedPath(
					RecentsProvider.RECENTS_URI, "" + ssid),
					"ssid=?", new String[] { "" + ssid });
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean insertOrUpdate(Book book) {
		Log.v(TAG,"----insertOrUpdate----");
		// An unknown book throws instead of returning false, and the throw happens outside the
		// try, so callers see it.
		if (!bookDao.exist(book.ssid)) {
			Log.v(TAG,"------!bookDao.exist(book--");
			throw new IllegalArgumentException("No such book! (ssid=" + book.ssid + ")");
		}
		try {
			Log.v(TAG,"-----BOOK_SIMPLE_INFO_MAPPER---");
			Book selectBook = getBook(book.getSsid(), BOOK_MAPPER);
			// When no recent row exists yet, the new row gets insertTime and updateTime set to the
			// same moment.
			if (null == selectBook) {
				Log.v(TAG,"-----*当增加一本新书的时候,将updateTime设置成InsertTime的值*--");
				book.setInsertTime(System.currentTimeMillis());
				book.setUpdateTime(book.getInsertTime());
				contentResolver.insert(RecentsProvider.RECENTS_URI,
						toContentValues(book));
			} else {
				Log.v(TAG,"----(selectBook!!=null)---");
				// toContentValues also carries insertTime, so on update the stored insertTime is
				// replaced by whatever the passed Book holds.
				book.setUpdateTime(System.currentTimeMillis());
				contentResolver.update(RecentsProvider.RECENTS_URI,
						toContentValues(book), "ssid=?",
						new String[] { "" + book.ssid });
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean markCompleted(String ssid, int completed) {
		return false;
	}

	@Override
	public List<Book> getAllBooks(RowMapper<Book> mapper) {
		return query(contentResolver.query(RecentsProvider.RECENTS_URI, null,
				null, null, null), mapper);
	}

	@Override
	public List<Book> getTopBooks(int count, RowMapper<Book> mapper) {
		return query(
				contentResolver.query(Uri.withAppendedPath(
						RecentsProvider.RECENTS_TOP_URI, "" + count), null,
						null, null, null), mapper);
	}

	@Override
	public Book getBook(String ssid, RowMapper<Book> mapper) {
		try {
			return get(contentResolver.query(Uri.withAppendedPath(
					RecentsProvider.RECENTS_URI, "" + ssid), null,
					"ssid=?", new String[] { "" + ssid }, null),
					mapper);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Only the recent-table fields are written; title, author and pageNum come from t_books in the
	 * recents query.
	 */
	private ContentValues toContentValues(Book book) {
		ContentValues cv = new ContentValues();
		cv.put("ssid", book.getSsid());
		cv.put("pageType", book.pageType);
		cv.put("pageNo", book.pageNo);
		cv.put("fromType", book.fromType);
		cv.put("extInfo", book.extInfo);
		cv.put("insertTime", book.insertTime);
		cv.put("updateTime", book.updateTime);
		return cv;
	}

	@Override
	public void saveRecentProgress(String ssid, int pageNum) {
		// Progress is written to the book record through BookDao, and nothing happens if the book
		// is unknown.
		Book book = bookDao.getBook(ssid);
		if (book != null) {
			book.pageNum = pageNum;
			bookDao.update(book);
		}
	}

	@Override
	public List<Book> getRecentBooks(RowMapper<Book> mapper) {
		// getAllBooks returns rows newest first by updateTime, so the first eight left after
		// removing fromType 1 entries are the most recent.
		List<Book> books = getAllBooks(mapper);
		if (books.size() != 0) {
			for (int i = 0; i < books.size(); i++) {
				if (books.get(i).fromType == 1) {
					books.remove(books.get(i));
					// the next element has moved into this slot
					i--;
				}
			}
			// subList returns a view backed by the list, not a copy.
			books = (books.size() > 8) ? books.subList(0, 8) : books;
		}
		return books;
	}
}
