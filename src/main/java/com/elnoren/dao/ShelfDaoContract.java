package com.elnoren.dao;

import com.elnoren.core.b.RowMapper;
import com.elnoren.document.Book;

import java.util.List;

/**
 * The recent-reading list (table t_recent).
 */
public interface ShelfDaoContract {

	boolean deleteAll();

	boolean deleteBook(String ssid);

	boolean insertOrUpdate(Book book);

	boolean markCompleted(String ssid, int completed);

	List<Book> getAllBooks(RowMapper<Book> mapper);

	List<Book> getTopBooks(int count, RowMapper<Book> mapper);

	Book getBook(String ssid, RowMapper<Book> mapper);

	List<Book> getRecentBooks(RowMapper<Book> mapper);

	/** Records the page count of a book that was read, as the reader learns it. */
	void saveRecentProgress(String ssid, int pageNum);
}
