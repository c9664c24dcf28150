package com.elnoren.dao;

import android.content.Context;

import com.elnoren.core.b.RowMapper;
import com.elnoren.document.Book;

import java.util.List;

/**
 * The books the app knows (table t_books), whether or not they stand on the shelf.
 */
public interface BookDao {

	boolean insertIfNotExist(Book book);

	boolean insertIfNotExist(Book book, Context context);

	Book get(String bookId, RowMapper<Book> rowMapper);

	Book getBook(String bookId);

	boolean exist(String bookId);

	boolean deleteAllBooks();

	boolean delete(String bookId);

	boolean update(Book book);

	boolean existPath(String bookPath);

	boolean existMd5(String md5);

	List<Book> getByMd5(String md5);

	boolean updateMd5(String bookId, String newMd5);
}
