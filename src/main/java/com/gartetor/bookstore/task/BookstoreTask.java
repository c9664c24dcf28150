package com.gartetor.bookstore.task;

import com.gartetor.task.MyAsyncTask;

/**
 * A background task of the book store screens.
 */
public abstract class BookstoreTask<P, G, R> extends MyAsyncTask<P, G, R> {
}
