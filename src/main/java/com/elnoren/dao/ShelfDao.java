package com.elnoren.dao;

import android.content.Context;

import com.elnoren.core.b.RowMapper;
import com.elnoren.document.Book;

import java.util.List;

/**
 * The books on the shelf (table t_shelf): order, classify and download state.
 */
public interface ShelfDao {

	boolean isExist(String bookId);

	boolean isExist(String bookId, Context context);

	boolean insert(Book book);

	boolean insert(Book book, Context context);

	boolean insertShelfAddBook(Book book);

	boolean deleteAllShelfBooks();

	boolean delete(String bookId);

	boolean delete(String bookId, Context context);

	void updateClassify(String bookId, String classify);

	void changeClassify(String oldClassify, String newClassify);

	void updateCompletedFlag(String bookId);

	void updateCompletedFlag(String bookId, int completedFlag);

	List<Book> getBooksByClassify(String classify, RowMapper<Book> rowMapper);

	List<Book> getBooksInClassifies(String[] arrayClassifys, RowMapper<Book> rowMapper);

	Book get(String bookId, RowMapper<Book> rowMapper);

	List<Book> getAllshelfbooks();

	void updateLastestTime(String bookId);

	void updateOrder(String bookId, int order);

	boolean updateBookProtocol(String bookId, String bookProtocol);
}
